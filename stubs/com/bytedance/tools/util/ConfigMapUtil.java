// Stand-in for outside code not available here: the tools' config kept in the app's preferences.
package com.bytedance.tools.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.tools.model.ConfigItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ConfigMapUtil {

    private static final String PREFS_NAME = "tools_config";
    private static final int KEY_PREVIEW_CONFIG = 100;

    public static Map<Integer, ConfigItem> getConfigMap(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Map<Integer, ConfigItem> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            map.put(Integer.valueOf(entry.getKey()), new ConfigItem(String.valueOf(entry.getValue())));
        }
        return map;
    }

    public static void savePreviewConfig(Context context, String ritId, String imageMode, String previewExtra,
                                         JSONObject data) throws JSONException {
        JSONObject config = new JSONObject();
        config.put("rit_id", ritId);
        config.put("image_mode", imageMode);
        config.put("preview_extra", previewExtra);
        config.put("data", data);
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(String.valueOf(KEY_PREVIEW_CONFIG), config.toString())
                .apply();
    }
}
