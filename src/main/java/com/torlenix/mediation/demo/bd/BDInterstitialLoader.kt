/*
 * Loads an interstitial through the adapter's loader, which is kept for the life of this object.
 * It builds its own base request with zero width and height instead of calling commonRequest. The
 * request carries the caller's presentation style, such as INTERSTITIAL_FULL_SCREEN_STYLE or
 * INTERSTITIAL_HALF_SCREEN_STYLE, and the 3-second DEFAULT_TIMEOUT_MS; results arrive only through
 * callback.
 */
package com.torlenix.mediation.demo.bd

import android.app.Activity
import com.tapsdk.tapad.group.adapter.AdapterInterstitialLoadRequest
import com.tapsdk.tapad.group.adapter.AdapterInterstitialSession
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback
import com.tapsdk.tapad.group.adapter.AdapterLoadRequest
import com.tapsdk.tapad.lib_bdadapter.TapBDInterstitialAdLoader

class BDInterstitialLoader {
    private val loader = TapBDInterstitialAdLoader()
    fun load(
        activity: Activity,
        placementId: String,
        presentationStyle: Int,
        callback: AdapterLoadCallback<AdapterInterstitialSession>,
    ) {
        loader.load(
            activity,
            AdapterInterstitialLoadRequest(
                AdapterLoadRequest(placementId, 0, 0, 1, false, 0L, ""),
                presentationStyle,
                false,
                DEFAULT_TIMEOUT_MS,
            ),
            callback,
        )
    }
}
