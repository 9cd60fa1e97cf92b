/*
 * Requests and shows an interstitial in one call through showInterstitialAutoAd, mirroring its
 * lifecycle callbacks into the model's loading and ready flags and the page log on the main
 * thread. Callbacks are not tied to a request, so those of an earlier call still update the model.
 * dispose resets the loading flag and drops the ad native.
 */
package com.torlenix.mediation.demo.ads

import android.app.Activity
import com.torlenix.mediation.demo.model.InterstitialViewModel
import com.torlenix.mediation.demo.util.AdLogger
import com.tapsdk.tapad.group.DirichletAdManager
import com.tapsdk.tapad.group.DirichletAdNative
import com.tapsdk.tapad.group.DirichletAdRequest

/**
 * 插屏广告页控制器。
 *
 * 负责插屏广告的加载与展示流程。
 */
class InterstitialScreenController(
    activity: Activity,
    private val model: InterstitialViewModel
) : AdScreenController(activity) {

    // 日志组件负责记录加载、展示和点击回调。
    private val logger = AdLogger(model.log)
    /**
     * Nulled in dispose, after which loadAndShow returns without doing anything.
     */
    private var adNative: DirichletAdNative? = DirichletAdManager.get().createAdNative(activity)

    /**
     * 清空当前页面日志。
     */
    fun clearLog() {
        logger.clear()
    }

    /**
     * 触发插屏广告加载请求。
     */
    fun loadAndShow(spaceId: String, renderLabel: String, orientation: String, presentation: String) {
        // Host and ad native are checked before the id, so no warning is logged when either is
        // missing.
        val activity = hostActivity() ?: return
        val ad = adNative ?: return

        val adId = spaceId.toLongOrNull()
        if (adId == null) {
            logger.logWarning("当前场景未配置广告位")
            return
        }

        // Ready is reset before loading starts and is never set back to true by these callbacks.
        model.setAdReady(false)
        model.setLoading(true)
        logger.clear()

        val adRequest = DirichletAdRequest.Builder().withSpaceId(adId).build()
        // Orientation and presentation are joined with no separator and appear only in the log,
        // not in the request.
        logger.logApi("showInterstitialAutoAd", "render" to renderLabel, "type" to "$orientation$presentation", "spaceId" to spaceId)

        val autoAdListener = object : DirichletAdNative.InterstitialAutoAdListener {
                // Showing ends the loading state.
                override fun onAdShow() {
                    runOnMain {
                        model.setLoading(false)
                        logger.logCallback("onAdShow(auto)")
                    }
                }

                // Closing clears both flags.
                override fun onAdClose() {
                    runOnMain {
                        model.setLoading(false)
                        model.setAdReady(false)
                        logger.logCallback("onAdClose(auto)")
                    }
                }

                override fun onAdClick() {
                    runOnMain {
                        logger.logCallback("onAdClick(auto)")
                    }
                }

                // An error stops loading but leaves ready unchanged.
                override fun onError(code: Int, message: String?) {
                    runOnMain {
                        model.setLoading(false)
                        logger.logCallback("onError(auto)", "code" to code, "message" to message)
                    }
                }
            }

        // Only exceptions thrown synchronously by the call land here; they are logged with code
        // -1.
        try {
            ad.showInterstitialAutoAd(adRequest, activity, autoAdListener)
        } catch (error: Exception) {
            model.setLoading(false)
            logger.logError(-1, error.message)
        }
    }

    override fun dispose() {
        // Loading is cleared so the page does not stay in a loading state after disposal.
        model.setLoading(false)
        adNative = null
        super.dispose()
    }
}
