/*
 * Loads native feed ads with commonRequest defaults, so no size is given (-1). Results come back
 * through callback.
 */
package com.torlenix.mediation.demo.bd

import android.app.Activity
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedSession
import com.tapsdk.tapad.lib_bdadapter.TapBDNativeFeedAdLoader

class BDNativeFeedLoader {
    private val loader = TapBDNativeFeedAdLoader()
    fun load(
        activity: Activity,
        placementId: String,
        callback: AdapterLoadCallback<AdapterNativeFeedSession>,
    ) {
        loader.load(activity, commonRequest(placementId), callback)
    }
}
