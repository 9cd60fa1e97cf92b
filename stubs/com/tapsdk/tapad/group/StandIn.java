// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class StandIn {
    static final int CODE_NOT_INITIALIZED = -2;
    static final String MSG_NOT_INITIALIZED = "SDK 未初始化";
    static final int[] COLORS = {0xFF5B8DEF, 0xFFF2A93B, 0xFF4CAF7A};
    // 1x1 PNGs as data URLs: images without any network.
    static final String IMAGE_URL =
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOI7n0PAAMeAdgjBxHsAAAAAElFTkSuQmCC";
    static final String ICON_URL =
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4tNIaAARnAdej8ntvAAAAAElFTkSuQmCC";

    private StandIn() {
    }

    static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    static void postDelayed(Runnable action, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delayMillis);
    }

    static TextView plainView(Context context, String text, int color, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
