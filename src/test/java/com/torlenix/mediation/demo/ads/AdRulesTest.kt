package com.torlenix.mediation.demo.ads

import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.torlenix.demo.ui.DemoScenario
import com.torlenix.mediation.demo.MainActivity
import com.torlenix.mediation.demo.grantConsent
import com.torlenix.mediation.demo.model.BannerViewModel
import com.torlenix.mediation.demo.model.FeedViewModel
import com.torlenix.mediation.demo.model.RewardViewModel
import com.torlenix.mediation.demo.model.SharedViewModel
import com.torlenix.mediation.demo.model.SplashViewModel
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
        grantConsent()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ViewModelProvider(activity)[SharedViewModel::class.java].initMedia(activity)
        idle()

        val feedModel = FeedViewModel()
        val feed = FeedScreenController(activity, feedModel)
        val list = RecyclerView(activity).also(feed::attach)
        feed.loadAndShow(FeedRenderMode.NATIVE, DemoScenario("feed_portrait", "竖屏", "1"))
        val feedBetween = between { list.adapter }
        feed.loadAndShow(FeedRenderMode.NATIVE, DemoScenario("feed_portrait", "竖屏", "2"))
        idle()
        assertNull(feedBetween())
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(false, feedModel.isLoading.value)

        val bannerModel = BannerViewModel()
        val banner = BannerScreenController(activity, bannerModel)
        banner.attach(FrameLayout(activity).apply { layout(0, 0, 640, 320) })
        val scenario = DemoScenario("banner_portrait", "竖屏", "1")
        banner.loadAndShow(scenario)
        val bannerBetween = between { bannerModel.isLoading.value to bannerModel.isAdReady.value }
        banner.loadAndShow(scenario)
        idle()
        assertEquals(true to false, bannerBetween())
        assertEquals(false to true, bannerModel.isLoading.value to bannerModel.isAdReady.value)

        val splash = SplashScreenController(activity, SplashViewModel())
        splash.loadAndShow("1", "普通广告", true, "竖屏")
        val splashBetween = between { splash.activeAd to activity.requestedOrientation }
        splash.loadAndShow("2", "普通广告", false, "横屏")
        idle()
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

        model.markRewardResult(true, 10, "金币", 0, null)
        model.markRewardPending()
        model.markClosedWithoutRewardIfNeeded()
        assertEquals(Triple("已发奖", "onRewardVerify 已回调 · amount=10, name=金币, code=0", false), status())

        model.resetRewardStatus()
        model.markRewardPending()
        assertEquals(Triple("等待奖励回调", "广告展示中，尚未收到 onRewardVerify", true), status())
        model.markClosedWithoutRewardIfNeeded()
        assertEquals(Triple("未发奖", "广告已关闭，未收到 onRewardVerify", false), status())

        model.resetRewardStatus()
        model.markRewardPending()
        model.markRewardResult(false, 0, null, 5, "拒绝")
        model.markClosedWithoutRewardIfNeeded()
        assertEquals(Triple("未发奖", "onRewardVerify 未通过 · amount=0, name=, code=5, msg=拒绝", false), status())
        assertEquals(true, model.hasRewardStatus.value)
    }

    private fun <T> between(read: () -> T): () -> T? {
        var seen: T? = null
        Handler(Looper.getMainLooper()).post { seen = read() }
        return { seen }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
