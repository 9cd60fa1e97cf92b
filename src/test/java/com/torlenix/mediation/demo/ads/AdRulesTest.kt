/*
 * Robolectric tests of the ad screen rules: late callbacks of an older request are ignored, the
 * reward status depends on callback order, logging works across threads, and recycled feed rows
 * are reset. FeedAd and FeedSession play the SDK's feed objects. between queues a read on the main
 * looper, so it runs after the callbacks already queued and before those queued later. idle drains
 * that queue so all pending callbacks run before the assertions.
 */
package com.torlenix.mediation.demo.ads

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink
import com.tapsdk.tapad.group.adapter.AdapterImage
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedBinding
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedSession
import com.tapsdk.tapad.group.ads.DirichletAppDownloadListener
import com.tapsdk.tapad.group.ads.DirichletNativeFeedAd
import com.tapsdk.tapad.group.ads.entities.ComplianceInfo
import com.tapsdk.tapad.group.ads.entities.ImageInfo
import com.torlenix.demo.ui.DemoScenario
import com.torlenix.mediation.demo.MainActivity
import com.torlenix.mediation.demo.R
import com.torlenix.mediation.demo.grantConsent
import com.torlenix.mediation.demo.model.BannerViewModel
import com.torlenix.mediation.demo.model.FeedViewModel
import com.torlenix.mediation.demo.model.InterstitialViewModel
import com.torlenix.mediation.demo.model.RewardViewModel
import com.torlenix.mediation.demo.model.SharedViewModel
import com.torlenix.mediation.demo.model.SplashViewModel
import com.torlenix.mediation.demo.util.AdLogger
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdRulesTest {

    /**
     * Each controller starts a second request before the first one's callback has run; a value
     * read between the two callbacks shows whether the older one changed anything.
     */
    @Test
    fun lateCallbacksOfAnOlderRequestChangeNothing() {
        // Consent is stored first so MainActivity starts past the dialog.
        grantConsent()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The media SDK is set up and the looper drained before any load, so the loads below do
        // not race the initialization.
        ViewModelProvider(activity)[SharedViewModel::class.java].initMedia(activity)
        idle()

        val feedModel = FeedViewModel()
        val feed = FeedScreenController(activity, feedModel)
        val list = RecyclerView(activity).also(feed::attach)
        feed.loadAndShow(FeedRenderMode.NATIVE, DemoScenario("feed_portrait", "竖屏", "1"))
        // The read is queued after the first load's callback and before the second one's, so it
        // captures the state left by the older request alone.
        val feedBetween = between { list.adapter }
        feed.loadAndShow(FeedRenderMode.NATIVE, DemoScenario("feed_portrait", "竖屏", "2"))
        idle()
        // The older callback is expected to leave no adapter on the list; only the newer request
        // fills it.
        assertNull(feedBetween())
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(false, feedModel.isLoading.value)

        val bannerModel = BannerViewModel()
        val banner = BannerScreenController(activity, bannerModel)
        // A laid-out 640x320 container gives the banner a nonzero area.
        banner.attach(FrameLayout(activity).apply { layout(0, 0, 640, 320) })
        val scenario = DemoScenario("banner_portrait", "竖屏", "1")
        banner.loadAndShow(scenario)
        val bannerBetween = between { bannerModel.isLoading.value to bannerModel.isAdReady.value }
        banner.loadAndShow(scenario)
        idle()
        // Between the callbacks the banner is expected to be still loading and not ready, so the
        // older result changed nothing. After idle, the newer one leaves it loaded and ready.
        assertEquals(true to false, bannerBetween())
        assertEquals(false to true, bannerModel.isLoading.value to bannerModel.isAdReady.value)

        val splash = SplashScreenController(activity, SplashViewModel())
        splash.loadAndShow("1", "普通广告", true, "竖屏")
        val splashBetween = between { splash.activeAd to activity.requestedOrientation }
        splash.loadAndShow("2", "普通广告", false, "横屏")
        idle()
        // After the older callback there is still no active ad and no orientation request. The
        // newer, landscape request sets both, and finishDisplay clears the orientation again.
        assertEquals(null to ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, splashBetween())
        assertNotNull(splash.activeAd)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        splash.finishDisplay("test")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }

    /** The SDK may deliver show, verify and close in any order; the verify result is final. */
    @Test
    fun rewardStatusKeepsTheVerifyResultWhateverTheCallbackOrder() {
        val model = RewardViewModel()
        val status = { Triple(model.rewardStatusTitle.value, model.rewardStatusDetail.value, model.rewardStatusPending.value) }

        // The verify result arrives before show and close, and the later pending and close calls
        // must not replace it.
        model.markRewardResult(true, 10, "金币", 0, null)
        model.markRewardPending()
        model.markClosedWithoutRewardIfNeeded()
        assertEquals(Triple("已发奖", "onRewardVerify 已回调 · amount=10, name=金币, code=0", false), status())

        model.resetRewardStatus()
        // Pending without a verify shows the waiting status; a close then turns it into not
        // rewarded.
        model.markRewardPending()
        assertEquals(Triple("等待奖励回调", "广告展示中，尚未收到 onRewardVerify", true), status())
        model.markClosedWithoutRewardIfNeeded()
        assertEquals(Triple("未发奖", "广告已关闭，未收到 onRewardVerify", false), status())

        model.resetRewardStatus()
        model.markRewardPending()
        // A failed verify keeps its own detail, with a null name shown as empty, and the close
        // afterwards does not overwrite it.
        model.markRewardResult(false, 0, null, 5, "拒绝")
        model.markClosedWithoutRewardIfNeeded()
        assertEquals(Triple("未发奖", "onRewardVerify 未通过 · amount=0, name=, code=5, msg=拒绝", false), status())
        assertEquals(true, model.hasRewardStatus.value)
    }

    /** Ad callbacks may come on another thread; lines logged there back to back are all kept. */
    @Test
    fun logLinesFromAnotherThreadAreAllKept() {
        val reward = RewardViewModel()
        val interstitial = InterstitialViewModel()
        val feedLog = MutableLiveData("")
        val logger = AdLogger(feedLog)
        // join waits for the thread, and idle then runs whatever the appends posted to the main
        // looper before the logs are read.
        thread {
            for (line in listOf("一", "二")) {
                reward.appendLog(line)
                interstitial.appendLog(line)
                logger.logInfo(line)
            }
        }.join()
        idle()
        for (log in listOf(reward.log.value, interstitial.log.value, feedLog.value)) {
            // Each line's text before "] " is dropped; both lines are expected once each and in
            // order.
            assertEquals(listOf("一", "二"), log!!.lines().map { it.substringAfter("] ") })
        }
    }

    /** A recycled row shows only the ad bound to it last, whatever the ad before it left there. */
    @Test
    fun aRecycledFeedRowShowsOnlyTheAdBoundToIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val video = View(activity)
        val feed = FeedNativeItemAdapter(activity)
        val row = feed.onCreateViewHolder(FrameLayout(activity), 0)
        // The first ad brings a video view and the second none, so binding the second into the
        // same row must empty the video container.
        feed.updateData(listOf(FeedAd(video), FeedAd(null)))
        feed.onBindViewHolder(row, 0)
        assertEquals(video, row.binding.videoContainer.getChildAt(0))
        feed.onBindViewHolder(row, 1)
        assertEquals(0, row.binding.videoContainer.childCount)

        val sessions = listOf(FeedSession(), FeedSession())
        val direct = AdapterNativeFeedItemAdapter(activity)
        val directRow = direct.onCreateViewHolder(FrameLayout(activity), 0)
        direct.updateData(sessions)
        direct.onBindViewHolder(directRow, 0)
        direct.onBindViewHolder(directRow, 1)
        // A progress event from the first session arrives after its row was rebound to the second,
        // and the button is expected to keep the label "点击前往".
        sessions[0].sink!!.onDownloadProgress(2048, 2048, 512, null, null)
        assertEquals("点击前往", directRow.itemView.findViewById<Button>(R.id.btn_download).text.toString())
    }

    /** A feed ad as the SDK may hand one in: [video] as its own view or none, and no images. */
    private class FeedAd(private val video: View?) : DirichletNativeFeedAd {
        override fun getTitle() = "示例广告"
        override fun getDescription() = ""
        override fun getIconUrl(): String? = null
        override fun getImageInfoList() = emptyList<ImageInfo>()
        override fun getInteractionType() = 0
        override fun getAdView() = video
        override fun getComplianceInfo(): ComplianceInfo? = null
        override fun setLogoLayoutParams(layoutParams: FrameLayout.LayoutParams) {}
        override fun setIsSelfDoubleWindow(selfDoubleWindow: Boolean) {}
        override fun registerViewForInteraction(
            activity: Activity, container: ViewGroup, clickViews: List<View>, creativeViews: List<View>,
            listener: DirichletNativeFeedAd.AdInteractionListener,
        ) {}
        override fun setDownloadListener(listener: DirichletAppDownloadListener) {}
        override fun confirmDownload() {}
        override fun cancelDownload() {}
        override fun destroy() {}
    }

    /** A bd feed session that keeps its event sink, so a test can send download events. */
    private class FeedSession : AdapterNativeFeedSession {
        /**
         * Kept from setEventSink so the test can send events as if the SDK did.
         */
        var sink: AdapterAdEventSink? = null
        override fun getTitle() = "示例广告"
        override fun getDescription() = ""
        override fun getIconUrl(): String? = null
        override fun getImages() = emptyList<AdapterImage>()
        override fun getInteractionType() = 0
        override fun getMediaView(): View? = null
        override fun bind(activity: Activity, binding: AdapterNativeFeedBinding) {}
        override fun setEventSink(sink: AdapterAdEventSink) {
            this.sink = sink
        }
        override fun destroy() {}
    }

    /**
     * Queues read on the main looper. The returned function gives null until idle has run that
     * read, and after that it gives the captured value.
     */
    private fun <T> between(read: () -> T): () -> T? {
        var seen: T? = null
        Handler(Looper.getMainLooper()).post { seen = read() }
        return { seen }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
