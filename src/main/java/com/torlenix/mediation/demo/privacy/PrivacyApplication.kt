package com.torlenix.mediation.demo.privacy

import android.app.Application
import com.torlenix.mediation.demo.bd.BaiduSdkConfig
import com.torlenix.mediation.demo.bd.BaiduSdkState
import com.torlenix.mediation.demo.util.DemoInitializationSettings
import com.tapsdk.tapad.group.adapter.AdapterInitCallback
import com.tapsdk.tapad.lib_bdadapter.TapBDManagerHolder

/**
 * Work that needs the user's consent starts from initializeAfterConsent, never from onCreate.
 */
abstract class PrivacyApplication : Application() {
    private var privacyAccepted = false

    /**
     * Called by every activity that has consent; only the first call in a process does anything.
     */
    fun initializeAfterConsent() {
        if (privacyAccepted) return
        privacyAccepted = true
        onPrivacyAccepted()
        if (DemoInitializationSettings.isForceEagerEnabled(this)) startBaiduSdk()
    }

    protected open fun onPrivacyAccepted() {}

    /**
     * Uses BaiduSdkState's flags like BaiduDirectTestController does, so a controller opened while
     * this runs polls the flags instead of starting a second initialization.
     */
    private fun startBaiduSdk() {
        if (BaiduSdkState.isInitialized || BaiduSdkState.isInitializing) return
        BaiduSdkState.isInitializing = true
        try {
            TapBDManagerHolder().initialize(
                this,
                BaiduSdkConfig.buildAdapterInitConfig(),
                object : AdapterInitCallback {
                    override fun onSuccess() {
                        BaiduSdkState.isInitialized = true
                        BaiduSdkState.isInitializing = false
                    }

                    override fun onFailure(code: Int, message: String?) {
                        BaiduSdkState.isInitialized = false
                        BaiduSdkState.isInitializing = false
                    }
                }
            )
        } catch (throwable: Exception) {
            BaiduSdkState.isInitialized = false
            BaiduSdkState.isInitializing = false
        }
    }
}
