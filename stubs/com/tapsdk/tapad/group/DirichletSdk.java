// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DirichletSdk {
    public interface InitCallback {
        void onSuccess();

        void onFail(int code, String message);
    }

    static final int CODE_INVALID_PARAMS = -1;

    // The application that init succeeded in: the SDK's state lives as long as its process.
    private static volatile Context initializedApp;
    private static final Map<String, String> mediaGlobalSettings = new ConcurrentHashMap<>();

    private DirichletSdk() {
    }

    /**
     * The SDK would use tapClientId, gameChannel and privacySettings, but they are ignored here.
     * Success needs only a positive media id and a non-blank name and key. The outcome is always
     * posted to the main thread, never called back inline.
     */
    public static void init(Context context, long mediaId, String mediaName, String mediaKey, String tapClientId,
                            String gameChannel, Map<String, Boolean> privacySettings, InitCallback callback) {
        String error = null;
        if (mediaId <= 0) {
            error = "媒体 ID 无效: " + mediaId;
        } else if (isBlank(mediaName)) {
            error = "媒体名称为空";
        } else if (isBlank(mediaKey)) {
            error = "媒体密钥为空";
        }
        String failure = error;
        StandIn.post(() -> {
            if (failure != null) {
                callback.onFail(CODE_INVALID_PARAMS, failure);
            } else {
                initializedApp = context.getApplicationContext();
                callback.onSuccess();
            }
        });
    }

    static boolean isInitialized(Context context) {
        return context != null && initializedApp == context.getApplicationContext();
    }

    /**
     * This is a fixed string, not the version of any real SDK.
     */
    public static String getVersionName() {
        return "1.0.0-standin";
    }

    public static void putMediaGlobalSettings(String key, String value) {
        mediaGlobalSettings.put(key, value);
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
