// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.adapter;

import android.view.ViewGroup;

/** A splash session that shows itself in a container of the host. */
public interface AdapterHostedSplashSession extends AdapterSplashSession {
    void show(ViewGroup container);
}
