/*
 * Holds interstitial screen state as LiveData: eight placement IDs (standard and native, half and
 * full, portrait and landscape), each copied from the matching DemoPlacementConfig entry, plus a
 * timestamped log, loading and ready flags and the current ad type. Flag and type writes go
 * through setFromAnyThread, so they may come from any thread. Log appends are handed to the main
 * thread before the log is read, so concurrent appends are not lost. Clearing the log writes
 * directly instead.
 */
package com.torlenix.mediation.demo.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torlenix.mediation.demo.util.SafeToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class InterstitialViewModel : ViewModel() {
    val portraitStandardHalfId = MutableLiveData<String>()
    val portraitStandardFullId = MutableLiveData<String>()
    val landscapeStandardHalfId = MutableLiveData<String>()
    val landscapeStandardFullId = MutableLiveData<String>()
    val portraitInterHalfId = MutableLiveData<String>()
    val portraitInterFullId = MutableLiveData<String>()
    val landscapeInterHalfId = MutableLiveData<String>()
    val landscapeInterFullId = MutableLiveData<String>()
    val log = MutableLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()
    val isAdReady = MutableLiveData<Boolean>()
    val currentAdType = MutableLiveData<String>()

    init {
        portraitStandardHalfId.value = DemoPlacementConfig.interstitialStandardHalfPortrait
        portraitStandardFullId.value = DemoPlacementConfig.interstitialStandardFullPortrait
        landscapeStandardHalfId.value = DemoPlacementConfig.interstitialStandardHalfLandscape
        landscapeStandardFullId.value = DemoPlacementConfig.interstitialStandardFullLandscape
        portraitInterHalfId.value = DemoPlacementConfig.interstitialNativeHalfPortrait
        portraitInterFullId.value = DemoPlacementConfig.interstitialNativeFullPortrait
        landscapeInterHalfId.value = DemoPlacementConfig.interstitialNativeHalfLandscape
        landscapeInterFullId.value = DemoPlacementConfig.interstitialNativeFullLandscape
        log.value = ""
        isLoading.value = false
        isAdReady.value = false
        currentAdType.value = ""
    }

    /**
     * Adds one line stamped HH:mm:ss with no leading newline on an empty log, e.g. "shown" at
     * 10:15:02 gives "[10:15:02] shown", and a later "closed" at 10:15:09 gives "[10:15:02]
     * shown\n[10:15:09] closed".
     */
    fun appendLog(message: String) {
        // The time is read here, before the block is passed to runOnMainThread, so the stamp
        // reflects when appendLog was called; a new SimpleDateFormat is built on each call, so no
        // formatter is shared between threads.
        val time = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
        // Read and set on the main thread, so the entry builds on every earlier one.
        SafeToast.runOnMainThread {
            val current = log.value.orEmpty()
            log.value = if (current.isEmpty()) {
                "[$time] $message"
            } else {
                "$current\n[$time] $message"
            }
        }
    }

    /**
     * Uses LiveData's value setter directly, which LiveData allows only on the main thread, unlike
     * the flag setters below.
     */
    fun clearLog() {
        log.value = ""
    }

    fun setLoading(loading: Boolean) {
        isLoading.setFromAnyThread(loading)
    }

    fun setAdReady(ready: Boolean) {
        isAdReady.setFromAnyThread(ready)
    }

    /**
     * Also empties currentAdType, so all three return to their init values; the IDs and log are
     * kept.
     */
    fun resetAdState() {
        isLoading.setFromAnyThread(false)
        isAdReady.setFromAnyThread(false)
        currentAdType.setFromAnyThread("")
    }
}
