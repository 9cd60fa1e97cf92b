// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.lib_bdadapter;

import android.app.Activity;

import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedSession;

import java.util.ArrayList;
import java.util.List;

public class TapBDNativeFeedAdLoader {
    private static final int FEED_SESSION_COUNT = 3;

    public void load(Activity activity, AdapterLoadRequest request,
                     AdapterLoadCallback<AdapterNativeFeedSession> callback) {
        List<AdapterNativeFeedSession> sessions = new ArrayList<>();
        // Three fixed sessions whatever the request asks; the real loader fetches ads online.
        for (int i = 0; i < FEED_SESSION_COUNT; i++) {
            sessions.add(new BDSessions.NativeFeed(request.getPlacementId(), i));
        }
        BDStandIn.answer(activity, callback, sessions);
    }
}
