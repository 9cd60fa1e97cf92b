package com.torlenix.mediation.demo;

import android.app.Activity;

/** No-op implementation: server environment switching is unavailable. */
public final class DevToolsHelper {
    private DevToolsHelper() {}

    /**
     * Always reports production; setTestEnvironment ignores its arguments, so this state never
     * changes.
     */
    public static boolean isTestEnvironment() { return false; }
    public static void setTestEnvironment(Activity activity, boolean enabled) {}
    public static String serverEnvironmentStatus() { return ""; }
    public static boolean isServerEnvironmentAvailable() { return false; }
}
