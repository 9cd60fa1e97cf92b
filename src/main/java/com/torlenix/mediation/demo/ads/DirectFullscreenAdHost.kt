/*
 * Hosts a fullscreen ad in Compose by embedding a black FrameLayout through AndroidView, passing
 * it to onHostReady after creation and to onHostReleased when Compose discards it.
 * enterDirectFullscreen and exitDirectFullscreen switch the activity window to edge-to-edge with
 * hidden system bars and back to the demo's bar setup, so callers pair them around showing the
 * host.
 */
package com.torlenix.mediation.demo.ads

import android.app.Activity
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.torlenix.mediation.demo.util.DemoSystemBars

@Composable
fun DirectFullscreenAdHost(
    testTag: String,
    onBack: () -> Unit,
    onHostReady: (FrameLayout) -> Unit,
    onHostReleased: (FrameLayout) -> Unit,
) {
    // Back presses go only to onBack while this is composed, so leaving the ad screen is the
    // caller's job.
    BackHandler(enabled = true, onBack = onBack)

    val hostModifier = Modifier
        .fillMaxSize()
        .background(Color.Black)
        .testTag(testTag)
        .semantics { testTagsAsResourceId = true }

    AndroidView(
        modifier = hostModifier,
        factory = { context ->
            FrameLayout(context).apply {
                setBackgroundColor(android.graphics.Color.BLACK)
                // Posting defers the hand-off until after factory returns and the view is
                // attached, rather than from inside view creation.
                post { onHostReady(this) }
            }
        },
        onRelease = onHostReleased,
    )
}

fun enterDirectFullscreen(activity: Activity) {
    // Drawing under the bars lets the black host cover the whole screen; a swipe brings the bars
    // back only briefly.
    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    controller.hide(WindowInsetsCompat.Type.systemBars())
}

fun exitDirectFullscreen(activity: Activity) {
    DemoSystemBars.restoreDemoBars(activity)
}
