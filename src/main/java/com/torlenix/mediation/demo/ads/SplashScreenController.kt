/*
 * Shows one splash ad at a time. loadAndShow measures the window and requests an ad sized for the
 * chosen orientation. When the ad loads, the controller locks the orientation, switches the host
 * to immersive full-screen and publishes the ad through activeAd, so the UI can pass a container
 * to showIn. A generation counter, bumped by every load and every cleanup, makes callbacks from
 * superseded requests destroy their ad instead of showing it. finishDisplay, cleanupCurrentAd and
 * dispose all end in restoreHostWindow, which puts back the saved orientation and system bars.
 */
package com.torlenix.mediation.demo.ads

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.util.DisplayMetrics
import android.widget.FrameLayout
import androidx.compose.runtime.mutableStateOf
import com.torlenix.mediation.demo.model.SplashViewModel
import com.torlenix.mediation.demo.util.AdLogger
import com.torlenix.mediation.demo.util.DemoSystemBars
import com.tapsdk.tapad.group.DirichletAdManager
import com.tapsdk.tapad.group.DirichletAdNative
import com.tapsdk.tapad.group.DirichletAdRequest
import com.tapsdk.tapad.group.ads.DirichletSplashAd
import kotlin.math.max
import kotlin.math.min

/**
 * Splash lifecycle and host-window orchestration: loads a splash ad, shows it in
 * immersive full-screen with the requested orientation, and restores the host
 * window when the ad closes or is cleaned up.
 */
internal class SplashScreenController(activity: Activity, private val model: SplashViewModel) : AdScreenController(activity) {
    /**
     * Backed by Compose state, so UI that reads activeAd recomposes when a splash starts or stops;
     * only this class assigns it.
     */
    private val activeAdState = mutableStateOf<DirichletSplashAd?>(null)
    var activeAd: DirichletSplashAd?
        get() = activeAdState.value
        private set(value) { activeAdState.value = value }
    /**
     * Bumped by cleanupCurrentAd and again by loadAndShow. Starting from 0, cleanup makes it 1 and
     * the load captures 2; a second load moves it to 4, so callbacks still holding 2 discard their
     * result.
     */
    private var loadGeneration = 0
    private var previousOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    /**
     * True from enterImmersiveFullscreen until restoreHostWindow; the posted restore checks it to
     * see whether a new splash started meanwhile.
     */
    private var fullscreenWindowActive = false
    private val logger = AdLogger(model.log)
    fun clearLog() = logger.clear()

    fun loadAndShow(
        spaceId: String,
        renderLabel: String,
        portrait: Boolean,
        orientation: String,
    ) {
        // Returns silently without a host activity, or once dispose has cleared adNative.
        val activity = hostActivity() ?: return
        val adNative = adNative ?: return
        // A space id that is not a whole number is logged as a warning and nothing is loaded.
        val slotId = spaceId.toLongOrNull()
        if (slotId == null) {
            logger.logWarning("当前场景未配置广告位")
            return
        }
        // Cleanup runs before the generation is taken, so a splash still on screen is destroyed
        // and the window restored before the new request.
        cleanupCurrentAd()
        val generation = ++loadGeneration
        model.setLoading(true)

        // Accepted size follows the selected orientation, not the current rotation.
        val metrics = DisplayMetrics()
        // API 30 and later use the current window bounds; older releases use the real display
        // size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metricsBounds =
                activity.windowManager.currentWindowMetrics.bounds
            metrics.widthPixels = metricsBounds.width()
            metrics.heightPixels = metricsBounds.height()
        } else {
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        }
        // Example: a 2400×1080 reading gives 1080 wide by 2400 high for portrait and 2400 by 1080
        // for landscape.
        if (portrait) {
            acceptedWidth = min(metrics.widthPixels, metrics.heightPixels)
            acceptedHeight = max(metrics.widthPixels, metrics.heightPixels)
        } else {
            acceptedWidth = max(metrics.widthPixels, metrics.heightPixels)
            acceptedHeight = min(metrics.widthPixels, metrics.heightPixels)
        }

        logger.logApi(
            "loadSplashAd(auto show)",
            "type" to renderLabel,
            "spaceId" to spaceId,
            "orientation" to orientation,
            "width" to acceptedWidth,
            "height" to acceptedHeight
        )
        try {
            adNative.loadSplashAd(
                DirichletAdRequest.Builder()
                    .withSpaceId(slotId)
                    .withExpressViewAcceptedSize(acceptedWidth, acceptedHeight)
                    .build(),
                object : DirichletAdNative.SplashAdListener {
                    override fun onError(code: Int, message: String?) {
                        runOnMain {
                            if (generation != loadGeneration) return@runOnMain
                            model.setLoading(false)
                            model.setAdReady(false)
                            logger.logCallback("onError", "code" to code, "message" to message)
                        }
                    }

                    override fun onSplashAdLoad(splashAd: DirichletSplashAd?) {
                        // Checked before posting so a stale ad is destroyed at once, then again on
                        // the main thread because the generation can change while the post is
                        // queued.
                        if (generation != loadGeneration || !isActive()) {
                            splashAd?.let { destroySafely(it) }
                            return
                        }
                        runOnMain {
                            if (generation != loadGeneration) {
                                splashAd?.let { destroySafely(it) }
                                return@runOnMain
                            }
                            model.setLoading(false)
                            // A null ad ends loading without being marked ready, and nothing is
                            // shown.
                            model.setAdReady(splashAd != null)
                            logger.logCallback(
                                "onSplashAdLoad",
                                "type" to renderLabel,
                                "ad" to (splashAd?.javaClass?.simpleName ?: "null")
                            )
                            if (splashAd != null) {
                                showLoadedAd(splashAd, portrait)
                            }
                        }
                    }
                }
            )
        } catch (e: Exception) {
            // Only exceptions thrown synchronously by loadSplashAd reach here; they are logged
            // with code -1.
            model.setLoading(false)
            logger.logError(-1, e.message)
        }
    }

    /**
     * Shows [ad] in the container provided by the UI while it is still the active ad.
     */
    fun showIn(
        container: FrameLayout,
        ad: DirichletSplashAd,
    ) {
        // Identity check: a container offered for an ad that has since been finished or replaced
        // is ignored.
        if (activeAd !== ad || !isActive()) return
        try {
            ad.show(container)
        } catch (throwable: Throwable) {
            // Any failure while showing closes the overlay through finishDisplay, so the window is
            // still restored.
            logger.logCallback("onShowError", "message" to throwable.message)
            finishDisplay("展示失败")
        }
    }

    private fun showLoadedAd(
        ad: DirichletSplashAd,
        portrait: Boolean,
    ) {
        val activity = hostActivity() ?: run {
            destroySafely(ad)
            return
        }
        previousOrientation = activity.requestedOrientation
        activity.requestedOrientation =
            if (portrait) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        // Registered before activeAd is published, so the listener is in place before the UI can
        // call showIn.
        ad.setSplashInteractionListener(
            object : DirichletSplashAd.AdInteractionListener {
                override fun onAdShow() {
                    runOnMain { logger.logCallback("onAdShow") }
                }

                override fun onAdClick() {
                    runOnMain { logger.logCallback("onAdClick") }
                }

                override fun onAdClose() {
                    runOnMain {
                        logger.logCallback("onAdClose")
                        finishDisplay("广告关闭")
                    }
                }
            }
        )
        enterImmersiveFullscreen(activity)
        // Once published, the ready flag is cleared because the ad has moved from loaded to
        // presenting.
        activeAd = ad
        model.setAdReady(false)
        logger.logApi("show", "activity" to "MainActivity", "source" to "auto")
    }

    fun finishDisplay(reason: String) {
        // Returns early when nothing is displayed, so a close callback and a show failure for the
        // same ad tear it down once; activeAd is cleared before destroy so re-entrant calls also
        // stop here.
        val ad = activeAd ?: return
        activeAd = null
        destroySafely(ad)
        model.setAdReady(false)
        restoreHostWindow()
        logger.logCallback("splashOverlayClosed", "reason" to reason)
    }

    private fun enterImmersiveFullscreen(activity: Activity) {
        fullscreenWindowActive = true
        model.setPresenting(true)
        DemoSystemBars.enterSplashFullscreen(activity)
    }

    private fun restoreHostWindow() {
        // The flags are read before being reset, so a cleanup with no splash shown leaves the
        // orientation alone instead of forcing UNSPECIFIED.
        val restoredOrientation = if (fullscreenWindowActive) previousOrientation else null
        previousOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        fullscreenWindowActive = false
        model.setPresenting(false)
        val activity = hostActivity() ?: return
        DemoSystemBars.restoreDemoBars(activity)
        restoredOrientation?.let { activity.requestedOrientation = it }
        // Bars are applied again after the current frame, unless a new splash has entered
        // full-screen in between.
        activity.window.decorView.post {
            if (!fullscreenWindowActive && model.isPresenting.value != true) {
                DemoSystemBars.restoreDemoBars(activity)
            }
        }
    }

    private fun cleanupCurrentAd() {
        // Invalidates any in-flight load; unlike finishDisplay, no close is logged.
        loadGeneration++
        activeAd?.let(::destroySafely)
        activeAd = null
        model.resetAdState()
        restoreHostWindow()
    }

    /** Cleans up the active ad and host window, then releases the ad native. */
    override fun dispose() {
        // adNative is cleared after cleanup, so any later loadAndShow returns at its first checks.
        cleanupCurrentAd()
        adNative = null
        super.dispose()
    }

    private fun destroySafely(ad: DirichletSplashAd) {
        // Destroy failures are swallowed so cleanup and window restoring always continue.
        @Suppress("TooGenericExceptionCaught")
        try { ad.destroy() } catch (_: Exception) {}
    }

    private var adNative: DirichletAdNative? = DirichletAdManager.get().createAdNative(activity)
    /**
     * Stays -1 until the first loadAndShow measures the window.
     */
    private var acceptedWidth: Int = -1
    private var acceptedHeight: Int = -1
}
