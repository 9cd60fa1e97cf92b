/*
 * Loads a splash ad through one reusable adapter loader. The caller's pixel width and height go
 * into commonRequest, and the wait uses SPLASH_TIMEOUT_MS, five seconds, longer than the three
 * seconds the other ad types get. Results arrive through callback.
 */
package com.torlenix.mediation.demo.bd

import android.app.Activity
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback
import com.tapsdk.tapad.group.adapter.AdapterSplashLoadRequest
import com.tapsdk.tapad.group.adapter.AdapterSplashSession
import com.tapsdk.tapad.lib_bdadapter.TapBDSplashAdLoader

class BDSplashLoader {
    private val loader = TapBDSplashAdLoader()
    fun load(
        activity: Activity,
        placementId: String,
        acceptedWidthPx: Int,
        acceptedHeightPx: Int,
        callback: AdapterLoadCallback<AdapterSplashSession>,
    ) {
        loader.load(
            activity,
            AdapterSplashLoadRequest(
                commonRequest(placementId, acceptedWidthPx, acceptedHeightPx),
                -1,
                -1,
                2,
                false,
                true,
                false,
                SPLASH_TIMEOUT_MS,
            ),
            callback,
        )
    }
}
