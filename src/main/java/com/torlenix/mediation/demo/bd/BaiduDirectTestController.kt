/*
 * Initializes the ad SDK through the shared BaiduSdkState flags, then loads and shows one reward,
 * interstitial, splash or native feed ad at a time, exposing progress as Compose state. Each
 * loadAndShow tears down the previous request, bumps a generation counter and passes that number
 * to the loader callbacks. postCurrent runs a callback's work on the UI thread only while that
 * number is current; otherwise the callback's sessions are destroyed. A splash needs two steps: a
 * load that raises splashOverlayVisible, then showSplashIn with a UI-supplied host. dispose must
 * run when the screen goes away.
 */
package com.torlenix.mediation.demo.bd

import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlenix.mediation.demo.ads.AdapterNativeFeedItemAdapter
import com.torlenix.mediation.demo.ads.enterDirectFullscreen
import com.torlenix.mediation.demo.ads.exitDirectFullscreen
import com.torlenix.mediation.demo.privacy.DemoPrivacy
import com.torlenix.mediation.demo.util.DemoProcess
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink
import com.tapsdk.tapad.group.adapter.AdapterHostedInterstitialSession
import com.tapsdk.tapad.group.adapter.AdapterHostedRewardSession
import com.tapsdk.tapad.group.adapter.AdapterHostedSplashSession
import com.tapsdk.tapad.group.adapter.AdapterInitCallback
import com.tapsdk.tapad.group.adapter.AdapterInterstitialSession
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedSession
import com.tapsdk.tapad.group.adapter.AdapterRewardSession
import com.tapsdk.tapad.group.adapter.AdapterSplashSession
import com.tapsdk.tapad.lib_bdadapter.TapBDManagerHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class BaiduDirectTestController(
    private val activity: BaiduAdEntryActivity
) {
    companion object {
        /**
         * Interval between checks of the shared flags while another controller's initialization is
         * still running; used only by monitorInitialization.
         */
        private const val INITIALIZATION_POLL_DELAY_MILLIS = 250L
    }

    /**
     * Posts only the initialization poll, so dispose can cancel every pending poll with one
     * removeCallbacksAndMessages call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Initialization runs through this holder, and its result is mirrored into the shared
     * BaiduSdkState flags so that later controllers find it there instead of starting it again.
     */
    private val initializationManager = TapBDManagerHolder()
    private val rewardLoader = BDRewardLoader()
    private val interstitialLoader = BDInterstitialLoader()
    private val splashLoader = BDSplashLoader()
    private val nativeFeedLoader = BDNativeFeedLoader()
    /**
     * Formats the time prefix of each log line; it is called only inside postUi, so every format
     * call happens on the UI thread.
     */
    private val logFormatter = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    /**
     * Native feed sessions of the current request, owned here: they are destroyed and cleared in
     * cleanupCurrent and handed to feedAdapter whenever the feed is rendered.
     */
    private val feedSessions = mutableListOf<AdapterNativeFeedSession>()
    /**
     * One adapter instance is reused by every renderFeed call; its messages go into the log with
     * the feed prefix.
     */
    private val feedAdapter = AdapterNativeFeedItemAdapter(activity) { message ->
        appendLog("自渲染信息流: $message")
    }

    /**
     * Cleared once by dispose; postUi and the initialization poll check it, so no state changes
     * and no new work run after disposal.
     */
    private var active = true
    /**
     * Request counter bumped by every cleanupCurrent; a callback whose captured value differs
     * belongs to an older request. For example, at generation 4 a reward load captures 4; a new
     * loadAndShow bumps it to 5, so the reward's late onSuccess destroys its session instead of
     * showing it.
     */
    private var generation = 0
    /**
     * Container supplied by the UI for feed content; while it is null, renderFeed draws nothing
     * and attachSurface renders the feed once a container arrives.
     */
    private var surface: FrameLayout? = null
    private var splashHost: FrameLayout? = null
    private var splashSession: AdapterHostedSplashSession? = null
    private var rewardSession: AdapterHostedRewardSession? = null
    private var interstitialSession: AdapterHostedInterstitialSession? = null
    /**
     * Orientation requested before the first lock; null means there is nothing to restore. Only
     * the first of several locks records it, so restoreOrientation returns to the original value
     * and not to a locked one.
     */
    private var previousOrientation: Int? = null
    /**
     * Records whether enterDirectFullscreen has been applied, so enter and exit each take effect
     * once per pair.
     */
    private var fullscreenWindowActive = false
    /**
     * Generation of the splash that is loaded and waiting or showing; showSplashIn and
     * dismissSplash pass it to closeSplash so the close is checked against the current request.
     */
    private var splashRequestGeneration: Int? = null
    /**
     * Set once showSplashIn hands a host to the session, so a second host call for the same splash
     * does not show it again.
     */
    private var splashShown = false

    /**
     * Compose-observable state read by the UI; the private setters keep every change inside this
     * controller.
     */
    var log by mutableStateOf("")
        private set
    var initState by mutableStateOf(BaiduInitState.INITIALIZING)
        private set
    var initMessage by mutableStateOf("")
        private set
    var loading by mutableStateOf(false)
        private set
    var contentState by mutableStateOf(BaiduContentState.EMPTY)
        private set
    var splashOverlayVisible by mutableStateOf(false)
        private set
    /**
     * Takes a new value for every splash that becomes ready to show, which the UI can use as a key
     * for the host it builds.
     */
    var splashPresentationKey by mutableStateOf(0)
        private set

    /**
     * Initialization starts as soon as the controller exists; without privacy consent it does
     * nothing, and the UI has to call initialize again later.
     */
    init {
        initialize()
    }

    fun clearLog() {
        log = ""
    }

    /**
     * Starts SDK initialization at most once across controllers. A finished init only marks this
     * one READY, and a running init is polled; only otherwise is the SDK initialized here.
     * isInitializing is set before the call, so a controller created in the meantime polls instead
     * of starting a second init.
     */
    fun initialize() {
        if (!active || !DemoPrivacy.hasConsent(activity)) return
        if (BaiduSdkState.isInitialized) {
            initState = BaiduInitState.READY
            initMessage = ""
            return
        }
        if (BaiduSdkState.isInitializing) {
            initState = BaiduInitState.INITIALIZING
            monitorInitialization()
            return
        }
        initState = BaiduInitState.INITIALIZING
        initMessage = ""
        BaiduSdkState.isInitializing = true
        appendLog("SDK: 开始初始化")
        // The callbacks write the shared flags directly but route Compose state through postUi,
        // which drops the update if this controller was disposed or its activity finished
        // meanwhile.
        try {
            initializationManager.initialize(
                activity.applicationContext,
                BaiduSdkConfig.buildAdapterInitConfig(),
                object : AdapterInitCallback {
                    override fun onSuccess() {
                        // The shared flags are set even when this controller is gone by now, so
                        // later controllers polling them do not wait forever.
                        BaiduSdkState.isInitialized = true
                        BaiduSdkState.isInitializing = false
                        postUi {
                            initState = BaiduInitState.READY
                            appendLog("SDK: 初始化成功")
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        BaiduSdkState.isInitialized = false
                        BaiduSdkState.isInitializing = false
                        postUi {
                            initState = BaiduInitState.FAILED
                            // For example code 100 with a null message becomes "100"; trim removes
                            // the trailing space left by the empty message.
                            initMessage = "$code ${message.orEmpty()}".trim()
                            appendLog("SDK: 初始化失败 $initMessage")
                        }
                    }
                }
            )
        } catch (throwable: Exception) {
            BaiduSdkState.isInitialized = false
            BaiduSdkState.isInitializing = false
            initState = BaiduInitState.FAILED
            initMessage = throwable.message ?: "未知错误"
            appendLog("SDK: 初始化异常 $initMessage")
        }
    }

    /**
     * Refuses to start until both this controller's state and the shared flag report READY;
     * otherwise it clears the log and enters the LOADING state before dispatching to the matching
     * loader.
     */
    fun loadAndShow(scenarioId: String) {
        if (initState != BaiduInitState.READY || !BaiduSdkState.isInitialized) {
            appendLog("SDK 尚未就绪")
            return
        }

        // Order matters: cleanupCurrent bumps generation before it is read here, so the new
        // request gets its own number and every callback of the old request becomes stale.
        cleanupCurrent()
        clearLog()
        loading = true
        contentState = BaiduContentState.LOADING
        val requestGeneration = generation

        when (scenarioId) {
            BaiduScenarioId.REWARD -> loadReward(requestGeneration)
            // Portrait uses the full-screen style and landscape the half-screen style; the boolean
            // selects the landscape orientation lock.
            BaiduScenarioId.INTERSTITIAL_PORTRAIT -> loadInterstitial(
                requestGeneration,
                "20019810",
                "竖屏全屏插屏",
                false,
                INTERSTITIAL_FULL_SCREEN_STYLE
            )
            BaiduScenarioId.INTERSTITIAL_LANDSCAPE -> loadInterstitial(
                requestGeneration,
                "20019768",
                "横屏半屏插屏",
                true,
                INTERSTITIAL_HALF_SCREEN_STYLE
            )
            BaiduScenarioId.SPLASH -> loadSplash(requestGeneration)
            BaiduScenarioId.FEED -> loadFeed(requestGeneration)
        }
    }

    /**
     * Keeps the feed visible when the UI recreates its container: a new container gets the current
     * feed rendered into it, while passing the same container again is ignored so the list is not
     * rebuilt.
     */
    fun attachSurface(next: FrameLayout) {
        if (surface === next) return
        surface = next
        if (contentState == BaiduContentState.FEED && feedSessions.isNotEmpty()) {
            renderFeed()
        }
    }

    /**
     * Clears only if the view is still the current surface, so detaching an old container after a
     * new one was attached leaves the new one untouched.
     */
    fun detachSurface(view: FrameLayout) {
        if (surface === view) {
            view.removeAllViews()
            surface = null
        }
    }

    /**
     * Unconditional variant: clears whatever surface is attached without comparing it to a
     * caller's view.
     */
    fun detachSurface() {
        surface?.removeAllViews()
        surface = null
    }

    /**
     * Shows the loaded splash in the host the UI provides. It requires a visible overlay, a
     * pending session with its generation, and no earlier show. A throw from show goes through
     * closeSplash, the same teardown as onAdClose, which also restores window mode and
     * orientation.
     */
    fun showSplashIn(host: FrameLayout) {
        if (!active || !splashOverlayVisible || splashShown) return
        val session = splashSession ?: return
        val requestGeneration = splashRequestGeneration ?: return
        splashHost = host
        splashShown = true
        host.removeAllViews()
        appendLog("开屏广告: 全屏 Host 已就绪，开始展示")
        runCatching { session.show(host) }.onFailure { throwable ->
            closeSplash(requestGeneration, "开屏广告: 展示异常 ${throwable.message.orEmpty()}")
        }
    }

    /**
     * Forgets the host only if it is the one in use, so a newer host already handed to
     * showSplashIn is kept.
     */
    fun detachSplashHost(host: FrameLayout) {
        if (splashHost === host) splashHost = null
    }

    /**
     * Goes through closeSplash with the stored generation; with no splash pending,
     * splashRequestGeneration is null and nothing happens.
     */
    fun dismissSplash() {
        splashRequestGeneration?.let { closeSplash(it, "开屏广告: 用户返回") }
    }

    /**
     * Runs only once. After active turns false, queued postUi work runs its onDropped path and so
     * destroys stale sessions, the initialization poll is cancelled, and cleanupCurrent releases
     * the current request's sessions, window mode and orientation.
     */
    fun dispose() {
        if (!active) return
        active = false
        mainHandler.removeCallbacksAndMessages(null)
        cleanupCurrent()
    }

    /**
     * Unlike the interstitial and splash paths, this one never locks orientation, so none of its
     * branches restore it.
     */
    private fun loadReward(requestGeneration: Int) {
        appendLog("激励视频: 加载并展示")
        rewardLoader.load(
            activity,
            "20019422",
            object : AdapterLoadCallback<AdapterRewardSession> {
                override fun onSuccess(sessions: List<AdapterRewardSession>) {
                    // Only the first session is used, and only if it supports hosted showing; the
                    // rest, and a first one without hosted showing, are destroyed right away on
                    // the callback thread.
                    val session = sessions.firstOrNull() as? AdapterHostedRewardSession
                    sessions.filter { it !== session }.forEach { it.destroy() }
                    // If the request has gone stale by the time this runs, the kept session is
                    // destroyed as well, so every returned session is destroyed unless it becomes
                    // rewardSession.
                    postCurrent(requestGeneration, onStale = { session?.destroy() }) {
                        if (session == null) {
                            fail("激励视频", "无广告返回")
                            return@postCurrent
                        }
                        rewardSession = session
                        // Every event is routed through appendCurrent or postCurrent, so events
                        // from an older request neither log nor touch the current session.
                        session.setEventSink(object : AdapterAdEventSink {
                            override fun onShow(hostContainer: View?) {
                                appendCurrent(requestGeneration, "激励视频: onAdShow")
                            }

                            override fun onClick(hostContainer: View?) {
                                appendCurrent(requestGeneration, "激励视频: onAdClick")
                            }

                            // The session is destroyed here only while its request is current;
                            // once a newer request exists, cleanupCurrent has already destroyed
                            // it.
                            override fun onClose() {
                                postCurrent(requestGeneration) {
                                    appendLog("激励视频: onAdClose")
                                    rewardSession?.destroy()
                                    rewardSession = null
                                }
                            }

                            override fun onRewardVerify(
                                success: Boolean,
                                rewardAmount: Int,
                                rewardName: String?,
                                errorCode: Int,
                                errorMessage: String?
                            ) {
                                appendCurrent(
                                    requestGeneration,
                                    "激励视频: onRewardVerify $success $rewardAmount ${rewardName.orEmpty()}"
                                )
                            }

                            override fun onVideoFailure(errorCode: Int, errorMessage: String?) {
                                appendCurrent(
                                    requestGeneration,
                                    "激励视频: onVideoError $errorCode ${errorMessage.orEmpty()}"
                                )
                            }
                        })
                        // loading ends before show, and contentState returns to EMPTY because
                        // nothing is drawn into the surface for this ad.
                        loading = false
                        contentState = BaiduContentState.EMPTY
                        appendLog("激励视频: 加载成功，开始展示")
                        session.show(activity)
                    }
                }

                override fun onFailure(errorCode: Int, errorMessage: String?) {
                    postCurrent(requestGeneration) {
                        handleLoadFailure("激励视频", errorCode, errorMessage)
                    }
                }
            }
        )
    }

    /**
     * Locks orientation before loading. Every ending below restores it: empty result, unsupported
     * type, load failure, render failure, show failure, close and skip. A request that goes stale
     * is restored by cleanupCurrent instead.
     */
    private fun loadInterstitial(
        requestGeneration: Int,
        placementId: String,
        label: String,
        landscape: Boolean,
        pageStyle: Int
    ) {
        lockOrientation(landscape)
        appendLog("$label: 加载并展示")
        interstitialLoader.load(
            activity,
            placementId,
            pageStyle,
            object : AdapterLoadCallback<AdapterInterstitialSession> {
                override fun onSuccess(sessions: List<AdapterInterstitialSession>) {
                    val session = sessions.firstOrNull()
                    // Sessions after the first are destroyed right away; the first is kept for the
                    // type check below, or destroyed by onStale if the request is no longer
                    // current.
                    sessions.drop(1).forEach { it.destroy() }
                    postCurrent(requestGeneration, onStale = { session?.destroy() }) {
                        appendLog("$label: onSuccess count=${sessions.size}, session=${session?.javaClass?.name ?: "null"}")
                        // A session without hosted showing cannot be shown here, so it is
                        // destroyed and reported as a failure instead of being kept.
                        val hosted = session as? AdapterHostedInterstitialSession
                        if (session == null) {
                            fail(label, "适配器成功回调但结果为空")
                            restoreOrientation()
                            return@postCurrent
                        }
                        if (hosted == null) {
                            session.destroy()
                            fail(label, "返回类型不支持展示 ${session.javaClass.name}")
                            restoreOrientation()
                            return@postCurrent
                        }
                        interstitialSession = hosted
                        hosted.setEventSink(object : AdapterAdEventSink {
                            override fun onShow(hostContainer: View?) {
                                appendCurrent(requestGeneration, "$label: onAdShow")
                            }

                            override fun onClick(hostContainer: View?) {
                                appendCurrent(requestGeneration, "$label: onAdClick")
                            }

                            override fun onClose() {
                                closeInterstitial(requestGeneration, "$label: onAdClose")
                            }

                            override fun onSkip() {
                                closeInterstitial(requestGeneration, "$label: onAdSkip")
                            }

                            override fun onRenderFailure(hostContainer: View?, errorCode: Int, errorMessage: String?) {
                                postCurrent(requestGeneration) {
                                    appendLog(
                                        "$label: onRenderFailure $errorCode ${errorMessage.orEmpty()}"
                                    )
                                    interstitialSession?.destroy()
                                    interstitialSession = null
                                    loading = false
                                    contentState = BaiduContentState.EMPTY
                                    restoreOrientation()
                                }
                            }
                        })
                        loading = false
                        contentState = BaiduContentState.EMPTY
                        appendLog("$label: 加载成功，开始展示")
                        // A throw from show is handled like a render failure and is posted again
                        // through postCurrent, so it is dropped if a newer request started in
                        // between.
                        runCatching { hosted.show(activity) }.onFailure { throwable ->
                            postCurrent(requestGeneration) {
                                appendLog("$label: 展示异常 ${throwable.message.orEmpty()}")
                                interstitialSession?.destroy()
                                interstitialSession = null
                                loading = false
                                contentState = BaiduContentState.EMPTY
                                restoreOrientation()
                            }
                        }
                    }
                }

                override fun onFailure(errorCode: Int, errorMessage: String?) {
                    postCurrent(requestGeneration) {
                        handleLoadFailure(label, errorCode, errorMessage)
                        restoreOrientation()
                    }
                }
            }
        )
    }

    /**
     * Splash loads lock portrait and pass the screen's short side first and long side second,
     * independent of current rotation: metrics of 2400x1080 in landscape still give 1080 then
     * 2400.
     */
    private fun loadSplash(requestGeneration: Int) {
        lockOrientation(false)
        appendLog("开屏广告: 加载并展示")
        val metrics = activity.resources.displayMetrics
        val shortSide = minOf(metrics.widthPixels, metrics.heightPixels)
        val longSide = maxOf(metrics.widthPixels, metrics.heightPixels)
        splashLoader.load(
            activity,
            "20019602",
            shortSide,
            longSide,
            object : AdapterLoadCallback<AdapterSplashSession> {
                override fun onSuccess(sessions: List<AdapterSplashSession>) {
                    val session = sessions.firstOrNull() as? AdapterHostedSplashSession
                    sessions.filter { it !== session }.forEach { it.destroy() }
                    postCurrent(requestGeneration, onStale = { session?.destroy() }) {
                        if (session == null) {
                            fail("开屏广告", "无广告返回")
                            restoreOrientation()
                            return@postCurrent
                        }
                        splashSession = session
                        session.setEventSink(object : AdapterAdEventSink {
                            override fun onShow(hostContainer: View?) {
                                appendCurrent(requestGeneration, "开屏广告: onAdShow")
                            }

                            override fun onClick(hostContainer: View?) {
                                appendCurrent(requestGeneration, "开屏广告: onAdClick")
                            }

                            override fun onClose() {
                                closeSplash(requestGeneration, "开屏广告: onAdClose")
                            }

                            override fun onSkip() {
                                closeSplash(requestGeneration, "开屏广告: onAdSkip")
                            }

                            override fun onRenderFailure(
                                hostContainer: View?,
                                errorCode: Int,
                                errorMessage: String?
                            ) {
                                closeSplash(
                                    requestGeneration,
                                    "开屏广告: onRenderFailure $errorCode ${errorMessage.orEmpty()}"
                                )
                            }
                        })
                        // Only state is prepared here; the ad itself is shown later by
                        // showSplashIn, once the UI builds a host for the new presentation key.
                        // Fullscreen is entered before the overlay becomes visible.
                        loading = false
                        contentState = BaiduContentState.EMPTY
                        // Recording the generation lets later closes and showSplashIn be checked
                        // against this request.
                        splashRequestGeneration = requestGeneration
                        splashShown = false
                        splashPresentationKey += 1
                        enterFullscreenWindow()
                        splashOverlayVisible = true
                        appendLog("开屏广告: 加载成功，进入独立全屏 Host")
                    }
                }

                override fun onFailure(errorCode: Int, errorMessage: String?) {
                    postCurrent(requestGeneration) {
                        handleLoadFailure("开屏广告", errorCode, errorMessage)
                        restoreOrientation()
                    }
                }
            }
        )
    }

    /**
     * Feed loads neither lock orientation nor enter fullscreen; every returned session is kept and
     * shown as one item of a list.
     */
    private fun loadFeed(requestGeneration: Int) {
        appendLog("自渲染信息流: 加载并展示")
        nativeFeedLoader.load(
            activity,
            "20019680",
            object : AdapterLoadCallback<AdapterNativeFeedSession> {
                override fun onSuccess(sessions: List<AdapterNativeFeedSession>) {
                    // On a stale result every session is destroyed, since none of them was handed
                    // over to feedSessions.
                    postCurrent(
                        requestGeneration,
                        onStale = { sessions.forEach { it.destroy() } }
                    ) {
                        if (sessions.isEmpty()) {
                            fail("自渲染信息流", "无广告返回")
                            return@postCurrent
                        }
                        // feedSessions is empty at this point because cleanupCurrent cleared it
                        // before the load, and any later request would have made this callback
                        // stale.
                        feedSessions += sessions
                        loading = false
                        contentState = BaiduContentState.FEED
                        renderFeed()
                        appendLog("自渲染信息流: 展示 ${sessions.size} 条")
                    }
                }

                override fun onFailure(errorCode: Int, errorMessage: String?) {
                    postCurrent(requestGeneration) {
                        handleLoadFailure("自渲染信息流", errorCode, errorMessage)
                    }
                }
            }
        )
    }

    /**
     * Builds a new RecyclerView on each call around the one shared feedAdapter and fills it with
     * the current sessions, scrolled to the first item; with no surface attached it does nothing.
     */
    private fun renderFeed() {
        val host = surface ?: return
        host.removeAllViews()
        val recyclerView = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = feedAdapter
            clipToPadding = false
        }
        host.addView(recyclerView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        feedAdapter.updateData(feedSessions)
        recyclerView.scrollToPosition(0)
    }

    /**
     * Single teardown for every way a splash ends: close, skip, render failure, show failure and
     * back press. It runs only for the current request, so a late close from an older splash
     * cannot tear down a newer one.
     */
    private fun closeSplash(requestGeneration: Int, message: String) {
        postCurrent(requestGeneration) {
            appendLog(message)
            splashHost?.removeAllViews()
            splashHost = null
            splashSession?.destroy()
            splashSession = null
            splashShown = false
            splashRequestGeneration = null
            splashOverlayVisible = false
            contentState = BaiduContentState.EMPTY
            exitFullscreenWindow()
            restoreOrientation()
        }
    }

    /**
     * Shared teardown for close and skip; like closeSplash, it runs only while the request is
     * current and restores the orientation locked by loadInterstitial.
     */
    private fun closeInterstitial(requestGeneration: Int, message: String) {
        postCurrent(requestGeneration) {
            appendLog(message)
            interstitialSession?.destroy()
            interstitialSession = null
            loading = false
            contentState = BaiduContentState.EMPTY
            restoreOrientation()
        }
    }

    /**
     * Common end state for load errors: clears loading, returns the content to EMPTY and logs the
     * label with the reason.
     */
    private fun fail(label: String, message: String) {
        loading = false
        contentState = BaiduContentState.EMPTY
        appendLog("$label: 加载失败 $message")
    }

    /**
     * Tells no-fill apart from other errors by the message through isNoFillMessage; both branches
     * end in the same state and differ only in log text. For example code 403 with message "x"
     * gives the detail "403 x".
     */
    private fun handleLoadFailure(label: String, errorCode: Int, errorMessage: String?) {
        val detail = "$errorCode ${errorMessage.orEmpty()}".trim()
        if (errorMessage.isNoFillMessage()) {
            loading = false
            contentState = BaiduContentState.EMPTY
            appendLog("$label: 无填充 $detail")
        } else {
            fail(label, detail)
        }
    }

    /**
     * Resets everything tied to the current request. Bumping generation first makes every callback
     * still in flight stale, so those callbacks destroy their own sessions instead of writing into
     * the fields cleared here. Fullscreen exit and orientation restore are guarded, so calling
     * this with nothing active changes nothing.
     */
    private fun cleanupCurrent() {
        generation += 1
        rewardSession?.destroy()
        interstitialSession?.destroy()
        splashSession?.destroy()
        rewardSession = null
        interstitialSession = null
        splashHost?.removeAllViews()
        splashHost = null
        splashSession = null
        splashShown = false
        splashRequestGeneration = null
        splashOverlayVisible = false
        feedSessions.forEach { it.destroy() }
        feedSessions.clear()
        feedAdapter.updateData(emptyList())
        surface?.removeAllViews()
        loading = false
        contentState = BaiduContentState.EMPTY
        exitFullscreenWindow()
        restoreOrientation()
    }

    /**
     * The flag keeps repeated enters from stacking, and lets cleanupCurrent call exit even when no
     * splash entered fullscreen.
     */
    private fun enterFullscreenWindow() {
        if (fullscreenWindowActive) return
        fullscreenWindowActive = true
        enterDirectFullscreen(activity)
    }

    private fun exitFullscreenWindow() {
        if (!fullscreenWindowActive) return
        fullscreenWindowActive = false
        exitDirectFullscreen(activity)
    }

    /**
     * Repeated locks change the requested orientation each time but keep the first saved value.
     */
    private fun lockOrientation(landscape: Boolean) {
        if (previousOrientation == null) {
            previousOrientation = activity.requestedOrientation
        }
        activity.requestedOrientation = if (landscape) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Restores once and clears the saved value, so later calls from other ending paths do nothing.
     */
    private fun restoreOrientation() {
        val target = previousOrientation ?: return
        previousOrientation = null
        activity.requestedOrientation = target
    }

    /**
     * Event log lines are kept only while their request is current; lines from older requests are
     * dropped.
     */
    private fun appendCurrent(requestGeneration: Int, message: String) {
        postCurrent(requestGeneration) { appendLog(message) }
    }

    /**
     * Appends on the UI thread, and the timestamp is taken when the post runs, not when the
     * message was produced. Each line carries the time, the process name and the pid.
     */
    private fun appendLog(message: String) {
        postUi {
            val timestamp = logFormatter.format(Date())
            val processName = DemoProcess.getName(activity.applicationContext)
            log += "[$timestamp][百青藤][$processName pid=${Process.myPid()}] $message\n"
        }
    }

    // Runs action only while the request is still the current one; otherwise, and when the
    // controller is disposed or the activity finishing, runs onStale.
    private inline fun postCurrent(
        requestGeneration: Int,
        crossinline onStale: () -> Unit = {},
        crossinline action: () -> Unit
    ) {
        postUi(onDropped = { onStale() }) {
            if (requestGeneration == generation) action() else onStale()
        }
    }

    private fun postUi(onDropped: () -> Unit = {}, action: () -> Unit) {
        // Checked both before posting and again on the UI thread, because the activity can finish
        // or dispose can run between the post and its execution. A dropped action runs onDropped.
        if (!active || activity.isFinishing || activity.isDestroyed) return onDropped()
        // runOnUiThread runs the block at once when already on the UI thread and otherwise queues
        // it, which is why the checks are repeated inside.
        activity.runOnUiThread {
            if (active && !activity.isFinishing && !activity.isDestroyed) action() else onDropped()
        }
    }

    /**
     * Polls every 250 ms while another controller's initialization runs. It turns READY once the
     * shared flag says initialized and FAILED if initialization stopped without success; otherwise
     * it schedules itself again. dispose removes pending polls, and the active check stops one
     * already dequeued.
     */
    private fun monitorInitialization() {
        mainHandler.postDelayed({
            if (!active) return@postDelayed
            if (BaiduSdkState.isInitialized) {
                initState = BaiduInitState.READY
                return@postDelayed
            }
            if (!BaiduSdkState.isInitializing) {
                initState = BaiduInitState.FAILED
                initMessage = "初始化未完成"
                return@postDelayed
            }
            monitorInitialization()
        }, INITIALIZATION_POLL_DELAY_MILLIS)
    }
}
