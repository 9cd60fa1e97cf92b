// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.lib_bdadapter;

import android.app.Activity;

import com.tapsdk.tapad.group.adapter.AdapterInterstitialLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterInterstitialSession;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;

import java.util.Collections;

public class TapBDInterstitialAdLoader {
    public void load(Activity activity, AdapterInterstitialLoadRequest request,
                     AdapterLoadCallback<AdapterInterstitialSession> callback) {
        BDStandIn.answer(activity, callback, Collections.singletonList(new BDSessions.Interstitial()));
    }
}
