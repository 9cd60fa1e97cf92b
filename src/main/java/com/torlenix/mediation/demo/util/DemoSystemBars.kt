/*
 * Switches an activity window between an immersive splash state and the demo's normal edge-to-edge
 * look. enterSplashFullscreen hides both system bars, and a swipe shows them briefly.
 * restoreDemoBars clears the translucent flags, paints the bar backgrounds with theme colors and
 * shows the bars again. Both keep content drawn behind the bars.
 */
package com.torlenix.mediation.demo.util

import android.app.Activity
import android.os.Build
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.torlenix.mediation.demo.R

object DemoSystemBars {
    
    fun enterSplashFullscreen(activity: Activity) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
    
    fun restoreDemoBars(activity: Activity) {
        val window = activity.window
        // From API 27 the navigation bar gets the background color with dark icons; below that it
        // is black with light icons.
        val isApi27OrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
        
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        // The bar colors set below only show with this flag on and the translucent flags cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        
        window.statusBarColor = ContextCompat.getColor(activity, R.color.background)
        window.navigationBarColor = ContextCompat.getColor(
            activity,
            if (isApi27OrHigher) R.color.background else R.color.black
        )
        
        // Stays false, so views must handle the bar insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = true
        controller.isAppearanceLightNavigationBars = isApi27OrHigher
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
        controller.show(WindowInsetsCompat.Type.systemBars())
        
        // Asks the decor view to dispatch insets again now that the bars are visible.
        ViewCompat.requestApplyInsets(window.decorView)
    }
}
