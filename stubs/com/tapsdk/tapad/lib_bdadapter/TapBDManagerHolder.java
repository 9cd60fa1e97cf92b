// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.lib_bdadapter;

import android.content.Context;

import com.tapsdk.tapad.group.adapter.AdapterInitCallback;
import com.tapsdk.tapad.group.adapter.AdapterInitConfig;

public class TapBDManagerHolder {
    static volatile boolean initialized;

    public void initialize(Context context, AdapterInitConfig config, AdapterInitCallback callback) {
        String appId = config.getAppId();
        boolean valid = appId != null && !appId.trim().isEmpty();
        BDStandIn.post(() -> {
            if (valid) {
                initialized = true;
                callback.onSuccess();
            } else {
                callback.onFailure(-1, "app id 为空");
            }
        });
    }
}
