// Stand-in for outside code not available here: versions of installed packages.
package com.bytedance.tools.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

public class PackageInfoUtil {

    public static String getVersionName(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long getVersionCode(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        return info == null ? 0 : PackageInfoCompat.getLongVersionCode(info);
    }

    // The callers pass no context, so the application is taken from the process.
    private static PackageInfo getPackageInfo(String packageName) {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            return null;
        }
    }
}
