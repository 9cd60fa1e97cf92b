/*
 * Builds a JSON snapshot of device details, cached SDK settings and this app's granted permissions
 * when invoked through a bridge call. It reads a cached device-info list first, then a cached
 * integer-keyed config map, then the package manager. Each source that yields data appends one
 * section to a single array. A section is an object with one key whose value is an array of
 * single-key objects, and every flag is reported as a string. The request JSON is never read; the
 * stored context is the only input.
 */
package com.bytedance.tools.ui.webview.bridge;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.sdk.a.a.e;
import com.bytedance.sdk.a.a.f;
import com.bytedance.tools.feedback.FeedbackConfig;
import com.bytedance.tools.model.ConfigItem;
import com.bytedance.tools.util.ConfigMapUtil;
import com.bytedance.tools.util.DeviceInfoUtil;
import com.bytedance.tools.util.PackageInfoUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridge handler that reports base info, SDK configuration and declared permissions as JSON.
 */
public class DeviceInfoHandler extends e<JSONObject, JSONObject> {

    /**
     * Context used for both caches and the package manager; when it is null the call returns null
     * before any lookup.
     */
    private Context context;

    public DeviceInfoHandler(Context context){
        this.context = context;
    }

    /**
     * Returns {"data": [...]} with up to five sections in the order base_info, global_config,
     * privacy_config, live_config, permission_config. A section whose source yields nothing is
     * left out, so the array can be empty.
     */
    @Override
    public JSONObject a(JSONObject jsonObject, f iBridgeContext) throws Exception {
        if(context == null){
            return null;
        }
        List<ConfigItem> deviceInfoListFromCache = DeviceInfoUtil.getDeviceInfo(context);
        JSONArray jsonArray = new JSONArray();
        // Positions 0 to 9 are read by index, so a non-empty list must hold at least ten entries
        // in this order. A shorter list makes get throw IndexOutOfBoundsException, which
        // propagates out of the method.
        if(deviceInfoListFromCache != null && deviceInfoListFromCache.size() > 0){
            JSONArray base_info = new JSONArray();
            // The os entry is a constant and takes no list index, so index 0 maps to sdk_version
            // and each later key follows in order.
            base_info.put(new JSONObject().put("os", "android"));
            base_info.put(new JSONObject().put("sdk_version", deviceInfoListFromCache.get(0).getValue()));
            base_info.put(new JSONObject().put("app_name", deviceInfoListFromCache.get(1).getValue()));
            base_info.put(new JSONObject().put("app_id", deviceInfoListFromCache.get(2).getValue()));
            base_info.put(new JSONObject().put("device_id", deviceInfoListFromCache.get(3).getValue()));
            base_info.put(new JSONObject().put("os_version", deviceInfoListFromCache.get(4).getValue()));
            base_info.put(new JSONObject().put("manufacturer", deviceInfoListFromCache.get(5).getValue()));
            // In org.json, put with a null value removes the key, so this entry is an empty
            // object. It uses no list index, which is why imei reads index 6.
            base_info.put(new JSONObject().put("idfa", null));
            base_info.put(new JSONObject().put("imei", deviceInfoListFromCache.get(6).getValue()));
            base_info.put(new JSONObject().put("oaid", deviceInfoListFromCache.get(7).getValue()));
            base_info.put(new JSONObject().put("environment", deviceInfoListFromCache.get(8).getValue()));
            base_info.put(new JSONObject().put("androidId", deviceInfoListFromCache.get(9).getValue()));
            jsonArray.put(new JSONObject().put("base_info", base_info));
        }
        Map<Integer, ConfigItem> configMapFromCache = ConfigMapUtil.getConfigMap(context);
        // The three map-backed sections are emitted together only when the map has entries. Each
        // lookup falls back to "0" when its integer key is missing. For example, a map holding
        // only key 1 yields its value for sdk_init and "0" for every other map-backed entry.
        if (configMapFromCache != null && configMapFromCache.size() != 0) {
            JSONArray global_config = new JSONArray();
            global_config.put(new JSONObject().put("sdk_init", configMapFromCache.containsKey(1) ? configMapFromCache.get(1).getValue() : "0"));
            global_config.put(new JSONObject().put("confuse", configMapFromCache.containsKey(2) ? configMapFromCache.get(2).getValue() : "0"));
            global_config.put(new JSONObject().put("provider", configMapFromCache.containsKey(3) ? configMapFromCache.get(3).getValue() : "0"));
            global_config.put(new JSONObject().put("use_texture_view", configMapFromCache.containsKey(14) ? configMapFromCache.get(14).getValue() : "0"));
            // This flag comes from FeedbackConfig rather than the map, yet it is reported only
            // when the map is non-empty.
            global_config.put(new JSONObject().put("feedback_init", FeedbackConfig.isEnabled() ? "1" : "0"));
            jsonArray.put(new JSONObject().put("global_config", global_config));

            JSONArray privacy_config = new JSONArray();
            privacy_config.put(new JSONObject().put("is_can_use_location", configMapFromCache.containsKey(7) ? configMapFromCache.get(7).getValue() : "0"));
            privacy_config.put(new JSONObject().put("get_tt_location", configMapFromCache.containsKey(8) ? configMapFromCache.get(8).getValue() : "0"));
            privacy_config.put(new JSONObject().put("is_can_use_phonestate", configMapFromCache.containsKey(9) ? configMapFromCache.get(9).getValue() : "0"));
            privacy_config.put(new JSONObject().put("get_dev_imei", configMapFromCache.containsKey(10) ? configMapFromCache.get(10).getValue() : "0"));
            privacy_config.put(new JSONObject().put("is_can_use_wifi_state", configMapFromCache.containsKey(11) ? configMapFromCache.get(11).getValue() : "0"));
            privacy_config.put(new JSONObject().put("is_can_use_write_external", configMapFromCache.containsKey(12) ? configMapFromCache.get(12).getValue() : "0"));
            privacy_config.put(new JSONObject().put("get_dev_oaid", configMapFromCache.containsKey(13) ? configMapFromCache.get(13).getValue() : "0"));
            privacy_config.put(new JSONObject().put("is_can_use_app_list", configMapFromCache.containsKey(17) ? configMapFromCache.get(17).getValue() : "0"));
            // Keys are not in numeric order: android ID uses key 22 and is listed before MAC,
            // which uses key 18.
            privacy_config.put(new JSONObject().put("is_can_use_android_id", configMapFromCache.containsKey(22) ? configMapFromCache.get(22).getValue() : "0"));
            privacy_config.put(new JSONObject().put("get_dev_mac", configMapFromCache.containsKey(18) ? configMapFromCache.get(18).getValue() : "0"));
            jsonArray.put(new JSONObject().put("privacy_config", privacy_config));

            JSONArray live_config = new JSONArray();
            live_config.put(new JSONObject().put("pl_install", configMapFromCache.containsKey(21) ? configMapFromCache.get(21).getValue() : "0"));
            // Both version entries come from PackageInfoUtil for a fixed package name, not from
            // the map.
            live_config.put(new JSONObject().put("pl_install_version", PackageInfoUtil.getVersionName("com.byted.live.lite")));
            live_config.put(new JSONObject().put("live_sdk_init", configMapFromCache.containsKey(20) ? configMapFromCache.get(20).getValue() : "0"));
            live_config.put(new JSONObject().put("live_sdk_init_version", PackageInfoUtil.getVersionCode("com.byted.live.lite")));
            jsonArray.put(new JSONObject().put("live_config", live_config));
        }

        // Each check is made against this app's own package name. It writes "1" when
        // checkPermission returns PERMISSION_GRANTED and "0" otherwise, which includes permissions
        // the manifest does not declare.
        PackageManager packageManager = context.getPackageManager();
        if(packageManager != null){
            JSONArray permission_config = new JSONArray();
            permission_config.put(new JSONObject().put("internet", packageManager.checkPermission("android.permission.INTERNET", context.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0"));
            permission_config.put(new JSONObject().put("read_phone_state", packageManager.checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0"));
            permission_config.put(new JSONObject().put("access_network_state", packageManager.checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0"));
            permission_config.put(new JSONObject().put("write_external_storage", packageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0"));
            permission_config.put(new JSONObject().put("access_wifi_state", packageManager.checkPermission("android.permission.ACCESS_WIFI_STATE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0"));
            permission_config.put(new JSONObject().put("access_coarse_location", packageManager.checkPermission("android.permission.ACCESS_COARSE_LOCATION", context.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0"));
            permission_config.put(new JSONObject().put("request_install_packages", packageManager.checkPermission("android.permission.REQUEST_INSTALL_PACKAGES", context.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0"));
            permission_config.put(new JSONObject().put("get_tasks", packageManager.checkPermission("android.permission.GET_TASKS", context.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0"));
            permission_config.put(new JSONObject().put("access_fine_location", packageManager.checkPermission("android.permission.ACCESS_FINE_LOCATION", context.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0"));
            permission_config.put(new JSONObject().put("wake_lock", packageManager.checkPermission("android.permission.WAKE_LOCK", context.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0"));
            jsonArray.put(new JSONObject().put("permission_config", permission_config));
        }
        JSONObject callbackJson = new JSONObject();
        callbackJson.put("data", jsonArray);
        return callbackJson;
    }
}
