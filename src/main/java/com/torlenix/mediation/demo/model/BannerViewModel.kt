/*
 * Holds banner screen state as LiveData: the portrait and landscape placement IDs copied from
 * DemoPlacementConfig at construction, a log string, loading and ready flags that start false, and
 * an Int that starts at 10. The loading and ready flags are written through setFromAnyThread, so
 * their setters may be called from any thread.
 */
package com.torlenix.mediation.demo.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BannerViewModel : ViewModel() {
    val portraitBannerId = MutableLiveData<String>()
    val landscapeBannerId = MutableLiveData<String>()
    val log = MutableLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()
    val isAdReady = MutableLiveData<Boolean>()
    val slideInternal = MutableLiveData<Int>()

    init {
        portraitBannerId.value = DemoPlacementConfig.bannerPortrait
        landscapeBannerId.value = DemoPlacementConfig.bannerLandscape
        log.value = ""
        isLoading.value = false
        isAdReady.value = false
        slideInternal.value = 10
    }

    fun setLoading(loading: Boolean) {
        isLoading.setFromAnyThread(loading)
    }

    fun setAdReady(ready: Boolean) {
        isAdReady.setFromAnyThread(ready)
    }

    /**
     * Returns both flags to their init value of false in one call; the IDs, log and Int are left
     * as they are.
     */
    fun resetAdState() {
        isLoading.setFromAnyThread(false)
        isAdReady.setFromAnyThread(false)
    }
}
