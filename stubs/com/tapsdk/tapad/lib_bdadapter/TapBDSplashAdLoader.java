// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.lib_bdadapter;

import android.app.Activity;

import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterSplashLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterSplashSession;

import java.util.Collections;

public class TapBDSplashAdLoader {
    public void load(Activity activity, AdapterSplashLoadRequest request,
                     AdapterLoadCallback<AdapterSplashSession> callback) {
        BDStandIn.answer(activity, callback, Collections.singletonList(
                new BDSessions.Splash(request.getBase().getPlacementId())));
    }
}
