package com.torlenix.mediation.demo.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SplashViewModel : ViewModel() {
    val portraitSplashId = MutableLiveData<String>()
    val landscapeSplashId = MutableLiveData<String>()
    val portraitNativeSplashId = MutableLiveData<String>()
    val landscapeNativeSplashId = MutableLiveData<String>()
    val log = MutableLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()
    val isAdReady = MutableLiveData<Boolean>()
    /**
     * True while a splash ad holds the window in fullscreen. MainActivity leaves the system bars
     * alone while it is set.
     */
    val isPresenting = MutableLiveData<Boolean>()

    init {
        portraitSplashId.value = DemoPlacementConfig.splashStandardPortrait
        landscapeSplashId.value = DemoPlacementConfig.splashStandardLandscape
        portraitNativeSplashId.value = DemoPlacementConfig.splashNativePortrait
        landscapeNativeSplashId.value = DemoPlacementConfig.splashNativeLandscape
        log.value = ""
        isLoading.value = false
        isAdReady.value = false
        isPresenting.value = false
    }

    fun setLoading(loading: Boolean) {
        isLoading.setFromAnyThread(loading)
    }

    fun setAdReady(ready: Boolean) {
        isAdReady.setFromAnyThread(ready)
    }

    fun setPresenting(presenting: Boolean) {
        isPresenting.setFromAnyThread(presenting)
    }

    /**
     * Leaves isPresenting alone: the controller clears it when it restores the host window.
     */
    fun resetAdState() {
        isLoading.setFromAnyThread(false)
        isAdReady.setFromAnyThread(false)
    }
}
