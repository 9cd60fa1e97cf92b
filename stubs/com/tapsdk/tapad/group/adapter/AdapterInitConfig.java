// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.adapter;

public final class AdapterInitConfig {
    private final String appId;

    private AdapterInitConfig(String appId) {
        this.appId = appId;
    }

    public static AdapterInitConfig minimal(String appId, String appName, boolean debug) {
        return new AdapterInitConfig(appId);
    }

    public String getAppId() {
        return appId;
    }
}
