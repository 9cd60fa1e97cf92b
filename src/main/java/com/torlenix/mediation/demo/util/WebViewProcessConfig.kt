package com.torlenix.mediation.demo.util

import android.content.Context
import android.os.Build
import android.webkit.WebView

object WebViewProcessConfig {
    /**
     * From API 28 WebView refuses to share its data directory between processes of one app, so
     * every process but the main one gets its own suffix. Must run before any WebView is created
     * in the process.
     */
    @JvmStatic
    fun configure(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        val processName = DemoProcess.getName(context)
        if (processName.isEmpty() || processName == context.applicationInfo.processName) return
        // For example, "com.example:remote" gets the suffix "remote".
        WebView.setDataDirectorySuffix(processName.substringAfterLast(':'))
    }
}
