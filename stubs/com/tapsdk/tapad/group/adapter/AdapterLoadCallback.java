// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.adapter;

import java.util.List;

public interface AdapterLoadCallback<T> {
    void onSuccess(List<T> sessions);

    void onFailure(int errorCode, String errorMessage);
}
