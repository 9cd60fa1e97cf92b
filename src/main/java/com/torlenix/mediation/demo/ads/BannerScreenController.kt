/*
 * Shows an auto-refreshing banner ad inside a FrameLayout that the screen attaches. loadAndShow
 * checks the scenario's placement id and the container's size, then asks the ad native to show the
 * banner there. The banner's callbacks update the view model and the log. A generation counter is
 * shared by loadAndShow, the listener and dispose, so callbacks from superseded requests, or
 * arriving after dispose, do nothing.
 */
package com.torlenix.mediation.demo.ads

import android.app.Activity
import android.widget.FrameLayout

import com.torlenix.demo.ui.DemoScenario
import com.torlenix.mediation.demo.model.BannerViewModel
import com.torlenix.mediation.demo.util.AdLogger
import com.tapsdk.tapad.group.DirichletAdManager
import com.tapsdk.tapad.group.DirichletAdNative
import com.tapsdk.tapad.group.DirichletAdRequest

import kotlin.math.ceil

class BannerScreenController(
    activity: Activity,
    private val model: BannerViewModel
) : AdScreenController(activity) {

    private var adNative: DirichletAdNative? = DirichletAdManager.get().createAdNative(activity)
    private val logger = AdLogger(model.log)

    private var container: FrameLayout? = null
    /**
     * Each load and each dispose increments this, and every listener keeps the value it was
     * created with.
     */
    private var requestGeneration: Int = 0

    fun clearLog() {
        logger.clear()
    }

    fun attach(view: FrameLayout) {
        container = view
    }

    fun detach(view: FrameLayout) {
        // Only the currently attached view is cleared, so a late detach of a replaced view leaves
        // the new container untouched.
        if (container === view) {
            view.removeAllViews()
            container = null
        }
    }

    fun loadAndShow(scenario: DemoScenario) {
        hostActivity() ?: return
        val native = adNative ?: return
        val spaceId = scenario.placementId.toLongOrNull() ?: run {
            logger.logWarning("当前场景未配置广告位")
            return
        }
        val container = container ?: run {
            logger.logWarning("广告容器尚未就绪")
            return
        }
        // Fall back to a density of 1 when the reported value is not a finite positive number
        val density = container.resources.displayMetrics.density
            .takeIf { it.isFinite() && it > 0f } ?: 1f
        // The density is rounded up to an integer scale, so 2.75 becomes 3 before the size fit. A
        // null fit result stops the load with a warning.
        val scale = ceil(density.toDouble()).toInt()
        val acceptedSize = fitBannerRequestSize(
            container.width,
            container.height,
            scale
        ) ?: run {
            logger.logWarning("广告容器尚未完成布局")
            return
        }
        // Incrementing before the request makes late callbacks from any earlier listener be
        // ignored.
        val generation = ++requestGeneration
        container.removeAllViews()
        logger.clear()
        model.setLoading(true)
        logger.logApi(
            "showBannerAutoAd",
            "type" to scenario.label,
            "spaceId" to scenario.placementId,
            "acceptedSizePx" to "${acceptedSize.widthPx}x${acceptedSize.heightPx}"
        )

        val request = DirichletAdRequest.Builder()
            .withSpaceId(spaceId)
            .withExpressViewAcceptedSize(acceptedSize.widthPx, acceptedSize.heightPx)
            .withSlideInternal(0)
            .build()

        val listener = object : DirichletAdNative.BannerAutoAdListener {
            override fun onError(code: Int, message: String?) = runIfCurrent(generation) {
                model.setLoading(false)
                logger.logCallback("onError(auto)", "code" to code, "message" to message)
            }

            override fun onAdShow() = runIfCurrent(generation) {
                model.setLoading(false)
                model.setAdReady(true)
                logger.logCallback("onAdShow(auto)")
            }

            override fun onAdClose() = runIfCurrent(generation) {
                model.setAdReady(false)
                logger.logCallback("onAdClose(auto)")
            }

            override fun onAdClick() = runIfCurrent(generation) {
                logger.logCallback("onAdClick(auto)")
            }
        }

        // An exception thrown synchronously is logged with code -1 and clears the loading flag.
        try {
            native.showBannerAutoAd(request, container, listener)
        } catch (e: Exception) {
            model.setLoading(false)
            logger.logError(-1, e.message)
        }
    }

    // Runs the action on the main thread only while the request is still the latest one
    private fun runIfCurrent(generation: Int, action: Activity.() -> Unit) {
        // The generation is checked twice. The first check avoids posting at all, and the second
        // covers a new load or a dispose that bumps the counter before the posted action runs.
        if (generation != requestGeneration) return
        runOnMain { activity ->
            if (generation == requestGeneration) action(activity)
        }
    }

    override fun dispose() {
        // This invalidates every outstanding listener, so callbacks arriving after dispose never
        // touch the model.
        requestGeneration++
        container?.removeAllViews()
        container = null
        model.resetAdState()
        // With adNative cleared, any later loadAndShow returns early.
        adNative = null
        super.dispose()
    }
}
