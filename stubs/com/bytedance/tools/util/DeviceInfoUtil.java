// Stand-in for outside code not available here: base info read from the context and Build.
package com.bytedance.tools.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;

import com.bytedance.tools.model.ConfigItem;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoUtil {

    /**
     * Ten items: sdk version, app name, app id, device id, os version, manufacturer, imei, oaid,
     * environment, android id. Device id, imei and oaid need privileges or a vendor service that
     * an ordinary app lacks, so they are empty.
     */
    public static List<ConfigItem> getDeviceInfo(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        boolean debuggable = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        List<ConfigItem> items = new ArrayList<>();
        items.add(new ConfigItem(String.valueOf(Build.VERSION.SDK_INT)));
        items.add(new ConfigItem(appInfo.loadLabel(context.getPackageManager()).toString()));
        items.add(new ConfigItem(context.getPackageName()));
        items.add(new ConfigItem(""));
        items.add(new ConfigItem(Build.VERSION.RELEASE));
        items.add(new ConfigItem(Build.MANUFACTURER));
        items.add(new ConfigItem(""));
        items.add(new ConfigItem(""));
        items.add(new ConfigItem(debuggable ? "debug" : "release"));
        items.add(new ConfigItem(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        return items;
    }
}
