/*
 * Guards ad work against a dead screen. A weak reference lets the Activity be collected, and a
 * volatile flag cleared by dispose stops further work.
 */
package com.torlenix.mediation.demo.ads

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Binds an ad session to one Activity and prevents stale SDK callbacks from touching destroyed UI.
 */
abstract class AdScreenController(activity: Activity) {
    private val activityReference = WeakReference(activity)

    @Volatile
    private var active = true

    protected fun isActive(): Boolean {
        return active && hostActivity() != null
    }

    protected fun hostActivity(): Activity? {
        val activity = activityReference.get()
        return if (activity != null && !activity.isFinishing && !activity.isDestroyed) activity else null
    }

    protected fun runOnMain(action: (Activity) -> Unit) {
        val activity = hostActivity() ?: return
        activity.runOnUiThread {
            // Checked again inside the posted block because dispose or Activity destruction can
            // happen between posting and running.
            if (active && !activity.isFinishing && !activity.isDestroyed) action(activity)
        }
    }

    open fun dispose() {
        active = false
    }
}
