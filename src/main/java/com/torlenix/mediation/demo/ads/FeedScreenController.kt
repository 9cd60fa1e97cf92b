/*
 * Loads feed ads for one placement and shows them in the attached RecyclerView, using either
 * natively rendered ads handed to a per-load native adapter or express ads whose rendered Views
 * are collected for a shared express adapter. Each load first runs cleanupAds, which bumps
 * requestGeneration, destroys the previous ads and detaches their views. Every listener captures
 * the generation of its request, and runIfCurrent drops its callbacks once a newer request or
 * cleanup has happened, destroying late-loaded ads so nothing leaks. Results go to whatever
 * recycler is attached when they arrive, so attach should come before loadAndShow.
 */
package com.torlenix.mediation.demo.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torlenix.demo.ui.DemoScenario
import com.torlenix.mediation.demo.model.FeedViewModel
import com.torlenix.mediation.demo.util.AdLogger
import com.tapsdk.tapad.group.DirichletAdManager
import com.tapsdk.tapad.group.DirichletAdNative
import com.tapsdk.tapad.group.DirichletAdRequest
import com.tapsdk.tapad.group.ads.DirichletExpressFeedAd
import com.tapsdk.tapad.group.ads.DirichletNativeFeedAd
import com.tapsdk.tapad.group.ads.feed.FeedOption

/**
 * 信息流广告页控制器。
 *
 * 负责原生和模板两种渲染路径的加载、渲染以及资源清理。
 */
class FeedScreenController(
    activity: Activity,
    private val model: FeedViewModel
) : AdScreenController(activity) {

    // 页面级日志组件负责统一回调输出和错误提示。
    private val logger = AdLogger(model.log)

    // 分别维护原生和模板广告列表，便于切换路径时精确清理。
    private var adNative: DirichletAdNative? = DirichletAdManager.get().createAdNative(activity)
    /**
     * Set by attach and cleared by detach or dispose; callbacks assign adapters only if it is
     * non-null at that moment.
     */
    private var recycler: RecyclerView? = null
    /**
     * Recreated on every successful native load and nulled in cleanupAds.
     */
    private var nativeAdapter: FeedNativeItemAdapter? = null
    /**
     * One instance reused across requests; cleanupAds empties it instead of replacing it.
     */
    private val expressAdapter = FeedExpressItemAdapter()
    private val expressAds = ArrayList<DirichletExpressFeedAd>()
    private val nativeAds = ArrayList<DirichletNativeFeedAd>()
    /**
     * Views are appended in render-completion order, which need not match the ad index order.
     */
    private val renderedViews = ArrayList<View>()
    /**
     * loadAndShow raises this twice, once in cleanupAds and once by pre-increment. For example,
     * from 0 cleanup makes it 1 and the request gets 2, so callbacks holding 0 or 1 are stale.
     */
    private var requestGeneration = 0

    /**
     * 清空日志
     */
    fun clearLog() {
        logger.clear()
    }

    /**
     * 绑定当前页面的 RecyclerView。
     */
    fun attach(view: RecyclerView) {
        recycler = view
    }

    /**
     * 解除 RecyclerView 绑定。
     */
    fun detach(view: RecyclerView) {
        // The identity check keeps a detach from an old view from unbinding a newer one.
        if (recycler === view) {
            view.adapter = null
            recycler = null
        }
    }

    /**
     * 释放页面展示中的广告资源。
     */
    fun clearAds() {
        // Because cleanup bumps the generation, any load still in flight is discarded and its ads
        // are destroyed when they arrive.
        cleanupAds()
    }

    /**
     * 触发当前信息流广告请求。
     */
    fun loadAndShow(renderMode: FeedRenderMode, scenario: DemoScenario) {
        hostActivity() ?: return

        // A blank or non-numeric placementId gives null here; the warning is logged and the ads
        // already shown are kept.
        val spaceId = scenario.placementId.toLongOrNull()
        if (spaceId == null) {
            logger.logWarning("当前场景未配置广告位")
            return
        }

        // After dispose this is null and the call does nothing.
        val ad = adNative ?: return
        // Cleanup must come before taking the new generation so the old ads' callbacks become
        // stale.
        cleanupAds()
        val generation = ++requestGeneration

        logger.clear()
        model.setLoading(true)
        when (renderMode) {
            FeedRenderMode.NATIVE -> loadNative(ad, spaceId, scenario, generation)
            FeedRenderMode.EXPRESS -> loadExpress(ad, spaceId, scenario, generation)
        }
    }

    /**
     * 加载原生信息流广告。
     */
    private fun loadNative(
        ad: DirichletAdNative,
        spaceId: Long,
        scenario: DemoScenario,
        generation: Int
    ) {
        logger.logApi("loadNativeFeedAd", "type" to scenario.label, "spaceId" to scenario.placementId)

        ad.loadNativeFeedAd(
            DirichletAdRequest.Builder()
                .withSpaceId(spaceId)
                .build(),
            object : DirichletAdNative.NativeFeedAdListener {
                override fun onNativeFeedAdLoad(ads: MutableList<DirichletNativeFeedAd>?) {
                    // A null list counts as empty, so the model is told no ad is ready.
                    val loadedAds = ads.orEmpty()
                    // A stale result has no owner anymore, so its ads are destroyed here.
                    runIfCurrent(generation, onStale = {
                        loadedAds.forEach { it.destroy() }
                    }) { activity ->
                        model.setLoading(false)
                        model.setAdReady(loadedAds.isNotEmpty())
                        logger.logCallback("onNativeFeedAdLoad", "count" to loadedAds.size)
                        nativeAds.addAll(loadedAds)
                        // The adapter logs its messages through the page logger.
                        nativeAdapter = FeedNativeItemAdapter(activity) { message ->
                            logger.logCallback(message)
                        }
                        // With no recycler attached, the ads are kept in nativeAds but not shown,
                        // and a later attach does not install this adapter.
                        recycler?.adapter = nativeAdapter
                        nativeAdapter?.updateData(nativeAds)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    // No onStale is needed because an error carries nothing to release.
                    runIfCurrent(generation) {
                        model.setLoading(false)
                        logger.logCallback("onError", "code" to code, "message" to message)
                    }
                }
            }
        )
    }

    /**
     * 加载模板化信息流广告。
     */
    private fun loadExpress(
        ad: DirichletAdNative,
        spaceId: Long,
        scenario: DemoScenario,
        generation: Int
    ) {
        // 宿主页面不可用时按 0 宽度请求
        val widthPx = hostActivity()?.resources?.displayMetrics?.widthPixels ?: 0
        // Zero is passed as the height in both the request and the render option.
        val heightDp = 0

        logger.logApi(
            "loadExpressFeedAd",
            "type" to scenario.label,
            "spaceId" to scenario.placementId,
            "width" to widthPx,
            "height" to heightDp
        )

        ad.loadExpressFeedAd(
            DirichletAdRequest.Builder()
                .withSpaceId(spaceId)
                .withExpressViewAcceptedSize(widthPx, heightDp)
                .build(),
            object : DirichletAdNative.NativeExpressAdListener {
                override fun onExpressFeedAdLoad(ads: MutableList<DirichletExpressFeedAd>?) {
                    val loadedAds = ads.orEmpty()
                    runIfCurrent(generation, onStale = {
                        loadedAds.forEach { it.destroy() }
                    }) {
                        model.setLoading(false)
                        model.setAdReady(loadedAds.isNotEmpty())
                        logger.logCallback("onExpressFeedAdLoad", "count" to loadedAds.size)
                        expressAds.addAll(loadedAds)
                        // The adapter is installed before rendering so each view added by a render
                        // callback appears.
                        recycler?.adapter = expressAdapter
                        renderExpressAds(generation)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    runIfCurrent(generation) {
                        model.setLoading(false)
                        logger.logCallback("onError", "code" to code, "message" to message)
                    }
                }
            }
        )
    }

    /**
     * 渲染已经加载成功的模板化广告。
     */
    private fun renderExpressAds(generation: Int) {
        // Without a host the loaded ads stay unrendered in expressAds until the next cleanup
        // destroys them.
        val activity = hostActivity() ?: return
        val renderWidthPx = activity.resources.displayMetrics.widthPixels
        val renderHeightDp = 0

        // The index is captured per ad only for logging.
        expressAds.forEachIndexed { index, ad ->
            ad.setExpressRenderListener(object : DirichletExpressFeedAd.ExpressRenderListener {
                override fun onRenderSuccess(adView: View?) {
                    // A render that finishes after a newer request is ignored, so its view is
                    // never added.
                    runIfCurrent(generation) {
                        logger.logCallback("onRenderSuccess", "index" to index)
                        adView?.let {
                            renderedViews.add(it)
                            // The whole accumulated list is passed again on every success.
                            expressAdapter.updateData(renderedViews)
                        }
                    }
                }

                override fun onRenderFail(adView: View?, feedAd: DirichletExpressFeedAd?, errorCode: Int, msg: String?) {
                    runIfCurrent(generation) {
                        logger.logCallback("onRenderFail", "index" to index, "code" to errorCode, "msg" to msg)
                    }
                }

                override fun onAdShow(adView: View?) {
                    runIfCurrent(generation) {
                        logger.logCallback("onAdShow", "index" to index)
                    }
                }

                override fun onAdClicked(adView: View?) {
                    runIfCurrent(generation) {
                        logger.logCallback("onAdClicked", "index" to index)
                    }
                }

                override fun onAdClosed(adView: View?) {
                    runIfCurrent(generation) {
                        logger.logCallback("onAdClosed", "index" to index)
                    }
                }
            })

            // The listener is set before render so every render callback reaches it.
            ad.render(
                activity,
                FeedOption.Builder()
                    .expressWidth(renderWidthPx)
                    .expressHeight(renderHeightDp)
                    .build()
            )
        }
    }

    /**
     * 只投递当前代际回调，避免延迟回调污染新请求。
     */
    private fun runIfCurrent(
        generation: Int,
        onStale: () -> Unit = {},
        action: (Activity) -> Unit
    ) {
        // An inactive host counts as stale too, so loaded ads are destroyed instead of kept.
        if (generation != requestGeneration || !isActive()) {
            onStale()
            return
        }
        // The generation is checked again on the main thread, since cleanupAds may run between
        // posting and running.
        runOnMain { activity ->
            if (generation == requestGeneration) {
                action(activity)
            } else {
                onStale()
            }
        }
    }

    /**
     * 释放原生和模板广告的视图引用。
     */
    private fun cleanupAds() {
        // The bump comes first so callbacks still pending are treated as stale.
        requestGeneration += 1
        recycler?.adapter = null
        nativeAdapter = null
        nativeAds.forEach { it.destroy() }
        expressAds.forEach { it.destroy() }
        // Rendered views are taken out of their parents before the list is cleared.
        renderedViews.forEach { view ->
            (view.parent as? ViewGroup)?.removeView(view)
        }
        nativeAds.clear()
        expressAds.clear()
        renderedViews.clear()
        expressAdapter.updateData(emptyList())
        model.resetAdState()
    }

    override fun dispose() {
        // Cleanup runs before recycler is nulled because it clears the recycler's adapter.
        cleanupAds()
        recycler = null
        adNative = null
        super.dispose()
    }
}
