/*
 * Stores one boolean flag in the app's private shared preferences. It reads the flag with a
 * default of false and writes it through apply().
 */
package com.torlenix.mediation.demo.util

import android.content.Context

// 是否强制立即初始化第三方 SDK 的开关，默认关闭。
object DemoInitializationSettings {
    /**
     * Same file name as DemoPersonalizationSettings uses, so both flags share one preferences file
     * under different keys.
     */
    private const val PREFS_NAME = "dirichlet_demo_settings"
    private const val KEY_FORCE_EAGER = "force_eager_third_party_initialization"

    fun isForceEagerEnabled(context: Context): Boolean {
        return context
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_FORCE_EAGER, false)
    }

    /**
     * apply() writes to disk in the background, but a read straight after already sees the new
     * value.
     */
    fun setForceEagerEnabled(context: Context, enabled: Boolean) {
        context
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_FORCE_EAGER, enabled)
            .apply()
    }
}
