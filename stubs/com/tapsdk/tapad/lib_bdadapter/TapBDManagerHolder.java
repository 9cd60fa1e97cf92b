// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.lib_bdadapter;

import android.content.Context;

import com.tapsdk.tapad.group.adapter.AdapterInitCallback;
import com.tapsdk.tapad.group.adapter.AdapterInitConfig;

public class TapBDManagerHolder {
    // The application that initialize succeeded in: the adapter's state lives as long as its process.
    static volatile Context initializedApp;

    public void initialize(Context context, AdapterInitConfig config, AdapterInitCallback callback) {
        String appId = config.getAppId();
        boolean valid = appId != null && !appId.trim().isEmpty();
        BDStandIn.post(() -> {
            if (valid) {
                initializedApp = context.getApplicationContext();
                callback.onSuccess();
            } else {
                callback.onFailure(-1, "app id 为空");
            }
        });
    }
}
