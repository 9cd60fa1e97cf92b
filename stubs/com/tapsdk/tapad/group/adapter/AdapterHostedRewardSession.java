// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.adapter;

import android.app.Activity;

/** A reward session that shows itself over the given activity. */
public interface AdapterHostedRewardSession extends AdapterRewardSession {
    void show(Activity activity);
}
