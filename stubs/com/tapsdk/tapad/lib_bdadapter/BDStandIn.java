// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.lib_bdadapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;

import java.util.List;

final class BDStandIn {
    static final int CODE_NOT_INITIALIZED = -2;
    // 1x1 PNGs as data URLs: images without any network.
    static final String IMAGE_URL =
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOI7n0PAAMeAdgjBxHsAAAAAElFTkSuQmCC";
    static final String ICON_URL =
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4tNIaAARnAdej8ntvAAAAAElFTkSuQmCC";

    private BDStandIn() {
    }

    static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    /** Answers onFailure before TapBDManagerHolder has initialized, else onSuccess with the sessions. */
    static <T> void answer(Context context, AdapterLoadCallback<T> callback, List<T> sessions) {
        post(() -> {
            // Success depends only on an earlier initialize in the same application, with no
            // network request or placement check, unlike a real ad load.
            if (TapBDManagerHolder.initializedApp == context.getApplicationContext()) {
                callback.onSuccess(sessions);
            } else {
                callback.onFailure(CODE_NOT_INITIALIZED, "适配器 SDK 未初始化");
            }
        });
    }

    static TextView plainView(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
