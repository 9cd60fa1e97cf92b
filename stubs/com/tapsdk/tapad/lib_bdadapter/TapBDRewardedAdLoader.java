// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.lib_bdadapter;

import android.app.Activity;

import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterRewardLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterRewardSession;

import java.util.Collections;

public class TapBDRewardedAdLoader {
    public void load(Activity activity, AdapterRewardLoadRequest request,
                     AdapterLoadCallback<AdapterRewardSession> callback) {
        BDStandIn.answer(activity, callback, Collections.singletonList(
                new BDSessions.Reward(request.getRewardAmount(), request.getRewardName())));
    }
}
