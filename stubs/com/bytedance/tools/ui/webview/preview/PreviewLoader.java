// Stand-in for outside code not available here: instead of asking the preview server, it builds
// the preview from the request.
package com.bytedance.tools.ui.webview.preview;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewLoader {

    public static void load(String ritId, String ritType, String imageMode, String previewExtra,
                            PreviewCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (ritId == null || !ritId.matches("\\d+")) {
            handler.post(() -> callback.onError(-1, "invalid rit id: " + ritId));
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("rit_id", ritId);
            data.put("rit_type", ritType);
            data.put("image_mode", imageMode);
            data.put("preview_extra", previewExtra);
        } catch (JSONException e) {
            // Only thrown for non-finite numbers; these are strings.
            throw new IllegalStateException(e);
        }
        handler.post(() -> callback.onSuccess(new PreviewResult(data)));
    }
}
