package com.torlenix.mediation.demo.util

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration

/**
 * Helper for toggling screen orientation between landscape and portrait.
 * <p>
 * 用于在横屏与竖屏之间切换的工具类。
 */
object OrientationHelper {

    /**
     * Toggles the screen orientation between landscape and portrait.
     * If currently landscape, switches to portrait. If currently portrait, switches to landscape.
     *
     * @param activity The activity whose orientation should be changed.
     */
    fun toggleOrientation(activity: Activity?) {
        // A null activity does nothing.
        val act = activity ?: return
        // Explicit landscape or portrait requests decide the result. Any other request falls back
        // to the current configuration.
        val isLandscape = when (act.requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> true
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> false
            else -> {
                act.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            }
        }
        // The result is always a fixed orientation, so sensor rotation stops after the first
        // toggle. Example: REVERSE_PORTRAIT becomes LANDSCAPE.
        act.requestedOrientation = if (isLandscape) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }
}
