// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.adapter;

public interface AdapterInterstitialSession extends AdapterSession {
}
