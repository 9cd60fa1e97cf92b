/*
 * Holds feed screen state as LiveData: native and express placement IDs for portrait and
 * landscape, copied once from DemoPlacementConfig at construction, a log string, and loading and
 * ready flags that start false. Only the two flags have setters here, and they go through
 * setFromAnyThread so callers on any thread may use them. The IDs and log have no setters in this
 * class and are exposed as MutableLiveData.
 */
package com.torlenix.mediation.demo.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FeedViewModel : ViewModel() {
    val portraitNativeFeedId = MutableLiveData<String>()
    val landscapeNativeFeedId = MutableLiveData<String>()
    val portraitExpressFeedId = MutableLiveData<String>()
    val landscapeExpressFeedId = MutableLiveData<String>()
    val log = MutableLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()
    val isAdReady = MutableLiveData<Boolean>()

    init {
        log.value = ""
        portraitNativeFeedId.value = DemoPlacementConfig.feedNativePortrait
        landscapeNativeFeedId.value = DemoPlacementConfig.feedNativeLandscape
        portraitExpressFeedId.value = DemoPlacementConfig.feedExpressPortrait
        landscapeExpressFeedId.value = DemoPlacementConfig.feedExpressLandscape
        isLoading.value = false
        isAdReady.value = false
    }

    fun setLoading(loading: Boolean) {
        isLoading.setFromAnyThread(loading)
    }

    fun setAdReady(ready: Boolean) {
        isAdReady.setFromAnyThread(ready)
    }

    /**
     * Clears both flags together; the IDs and log keep their values.
     */
    fun resetAdState() {
        isLoading.setFromAnyThread(false)
        isAdReady.setFromAnyThread(false)
    }
}
