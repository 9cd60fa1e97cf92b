/*
 * Loads a rewarded ad through one reusable adapter loader. The base comes from commonRequest with
 * no accepted size, and the remaining request fields are fixed literals, so every call sends the
 * same settings except the placement id. Results arrive through callback.
 */
package com.torlenix.mediation.demo.bd

import android.app.Activity
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback
import com.tapsdk.tapad.group.adapter.AdapterRewardLoadRequest
import com.tapsdk.tapad.group.adapter.AdapterRewardSession
import com.tapsdk.tapad.lib_bdadapter.TapBDRewardedAdLoader

class BDRewardLoader {
    private val loader = TapBDRewardedAdLoader()
    fun load(
        activity: Activity,
        placementId: String,
        callback: AdapterLoadCallback<AdapterRewardSession>,
    ) {
        loader.load(
            activity,
            AdapterRewardLoadRequest(
                commonRequest(placementId),
                -1,
                -1,
                2,
                false,
                10,
                "reward",
                "bd_user_123",
                "",
            ),
            callback,
        )
    }
}
