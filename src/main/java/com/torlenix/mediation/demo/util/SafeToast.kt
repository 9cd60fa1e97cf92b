package com.torlenix.mediation.demo.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

/**
 * 线程安全的 Toast 工具类（单例），自动切换到主线程。
 * Toast show-calls must run on the main thread.
 */
object SafeToast {
    private const val TAG = "SafeToast"
    /**
     * The handler is created lazily, only when the first off-main-thread call arrives.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs the action on the main thread, posting if necessary.
     */
    internal fun runOnMainThread(action: () -> Unit) {
        // On the main thread the action runs synchronously; otherwise it is queued.
        if (isMainThread) action.invoke() else mainHandler.post { action.invoke() }
    }

    /**
     * Returns whether the current thread is the main thread.
     */
    private val isMainThread: Boolean
        get() = (Looper.myLooper() == Looper.getMainLooper())

    fun showShort(context: Context?, message: String) {
        // The message is logged even when the context is null and no toast is shown.
        Log.d(TAG, message)
        // The application context is used so a posted toast keeps no reference to an Activity.
        val ctx = context?.applicationContext ?: return
        runOnMainThread {
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
        }
    }

    fun showLong(context: Context?, message: String) {
        Log.d(TAG, message)
        val ctx = context?.applicationContext ?: return
        runOnMainThread {
            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show()
        }
    }
}
