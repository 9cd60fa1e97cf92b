/*
 * Exercises the reward, interstitial, splash, banner and feed screens end to end. Each test grants
 * consent before launch, opens a destination with open and presses a scenario button. It then
 * waits for Compose to go idle and checks the Views the activity hosts and the text of the log
 * panel. Every test except the pre-init one first taps init. The activity is held by a Robolectric
 * ActivityController so that rotate can feed a configuration change into the same instance. Logs
 * are read from the semantics tree by tag, through log or, for screens whose log lives in a sheet,
 * through sheetLog, and assertInOrder checks that expected fragments appear left to right.
 */
package com.torlenix.mediation.demo.ads

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.FrameLayout
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.torlenix.mediation.demo.MainActivity
import com.torlenix.mediation.demo.R
import com.torlenix.mediation.demo.databinding.FeedItemBinding
import com.torlenix.mediation.demo.grantConsent
import com.torlenix.mediation.demo.model.DemoPlacementConfig as Ids
import com.torlenix.mediation.demo.model.RewardViewModel
import kotlin.math.ceil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** The five ad screens of the home screen, driven through MainActivity's UI and the SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
class AdScreensTest {
    /**
     * An empty rule launches no activity of its own; it attaches to whatever Compose content the
     * controller's MainActivity sets, which is why launch builds the activity itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Assigned in launch before every test; activity reads controller.get() on each access rather
     * than caching the instance.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun launch() {
        // Runs before the activity is built, so MainActivity's creation already sees the granted
        // consent.
        grantConsent()
        // Built through a controller so that a rotation can reach the activity as the system
        // delivers it (MainActivity handles orientation changes itself).
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun rewardGrantsTheRequestedRewardAndLogsEachCallback() {
        initSdk()
        open("nav_reward")
        compose.onNodeWithTag("reward_load_btn").performClick()
        compose.waitForIdle()

        compose.onNodeWithText("已发奖").assertExists()
        compose.onNodeWithText("amount=10, name=金币", substring = true).assertExists()
        compose.onNodeWithTag("scenario_loading").assertDoesNotExist()
        // After a single waitForIdle the whole flow has run: the status shows the granted reward
        // with amount 10, the loading indicator is gone, and the log holds the call, the portrait
        // template placement and the show, reward verify and close callbacks in that order.
        assertInOrder(
            log("reward_log"),
            "▶ showRewardVideoAutoAd(", "spaceId=${Ids.rewardTemplatePortrait}",
            "◀ onAdShow(auto)", "◀ onRewardVerify(auto)", "verify: true", "◀ onAdClose(auto)",
        )
        // Clearing puts the panel back to the EMPTY_LOG placeholder rather than blank text.
        compose.onNodeWithTag("clear_log_btn").performClick()
        assertEquals(EMPTY_LOG, log("reward_log"))
    }

    @Test
    fun interstitialScenariosTurnTheActivityFirstAndLoadOnceInThatOrientation() {
        initSdk()
        open("nav_interstitial")
        // Each render tab maps to four placement ids listed in the same order as scenarios, so
        // ids[index] is the id the scenario at index must request; for example index 2, the
        // landscape half button, expects the HalfLandscape id of that tab.
        val modes = listOf(
            "render_standard_tab" to listOf(
                Ids.interstitialStandardHalfPortrait, Ids.interstitialStandardFullPortrait,
                Ids.interstitialStandardHalfLandscape, Ids.interstitialStandardFullLandscape,
            ),
            "render_native_tab" to listOf(
                Ids.interstitialNativeHalfPortrait, Ids.interstitialNativeFullPortrait,
                Ids.interstitialNativeHalfLandscape, Ids.interstitialNativeFullLandscape,
            ),
        )
        val scenarios = listOf(
            "inter_half_load_btn", "inter_full_load_btn", "inter_landscape_half_btn", "inter_landscape_full_btn",
        )
        for ((tab, ids) in modes) {
            compose.onNodeWithTag(tab).performClick()
            scenarios.forEachIndexed { index, scenario ->
                val landscape = index >= 2
                // Clearing first lets the occurrence counts below see only this scenario's calls.
                compose.onNodeWithTag("clear_log_btn").performClick()
                compose.onNodeWithTag(scenario).performClick()
                compose.waitForIdle()
                // The click alone has already changed the requested orientation, before any
                // configuration change arrives.
                assertEquals(
                    if (landscape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                    activity.requestedOrientation,
                )
                // When the configuration already matches, as for the half portrait scenario
                // followed by the full portrait one, the load has already run. Otherwise the
                // screen waits in the loading state until rotate delivers the new configuration.
                // For instance, switching to the native tab after a landscape scenario needs a
                // rotation back to portrait.
                if (isLandscape() != landscape) {
                    // Nothing loads while the configuration still has the other orientation.
                    assertEquals(EMPTY_LOG, log("interstitial_log"))
                    compose.onNodeWithTag("scenario_loading").assertExists()
                    rotate(landscape)
                }
                val log = log("interstitial_log")
                val what = "$tab/$scenario: $log"
                // split(...).size - 1 counts occurrences: one call splits the log into two pieces,
                // so a second load after the rotation would give 2 and fail.
                assertEquals(what, 1, log.split("▶ showInterstitialAutoAd(").size - 1)
                assertTrue(what, log.contains("spaceId=${ids[index]}"))
                assertEquals(what, 1, log.split("◀ onAdShow(auto)").size - 1)
                assertEquals(what, 1, log.split("◀ onAdClose(auto)").size - 1)
                compose.onNodeWithTag("scenario_loading").assertDoesNotExist()
            }
        }
    }

    @Test
    fun splashShowsInTheFullScreenOverlayAndClosingRestoresTheWindow() {
        initSdk()
        open("nav_splash")
        // Saved so the test can check that closing the splash restores the orientation in force
        // before, not a fixed one.
        val orientationBefore = activity.requestedOrientation
        compose.onNodeWithTag("splash_load_btn").performClick()
        compose.waitForIdle()

        // The splash is shown in a View overlay with id splash_container, which must be exactly
        // the decor view's size, and the ad View must fill the overlay.
        val overlay = activity.findViewById<FrameLayout>(R.id.splash_container)
        assertNotNull(overlay)
        val decor = activity.window.decorView
        assertEquals(decor.width to decor.height, overlay.width to overlay.height)
        val ad = overlay.getChildAt(0)
        assertEquals(overlay.width to overlay.height, ad.width to ad.height)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        // While the splash shows, neither status nor navigation bar is requested visible (the
        // masked value is 0), and the bars can only appear transiently by swipe.
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, bars().systemBarsBehavior)
        assertEquals(0, bars().requestedVisibleTypes and BARS)

        // Clicking the ad View closes the splash. The overlay then leaves the hierarchy, the saved
        // orientation and default bar behaviour come back, and both bar types are requested
        // visible again.
        ad.performClick()
        compose.waitForIdle()
        assertNull(activity.findViewById(R.id.splash_container))
        assertEquals(orientationBefore, activity.requestedOrientation)
        assertEquals(WindowInsetsController.BEHAVIOR_DEFAULT, bars().systemBarsBehavior)
        assertEquals(BARS, bars().requestedVisibleTypes and BARS)
        // The log must show the load, the portrait splash placement, the load callback, the show
        // call and the show, close and overlay-closed entries in this order, ending with the close
        // reason.
        assertInOrder(
            log("splash_log"),
            "▶ loadSplashAd(auto show)(", "spaceId=${Ids.splashStandardPortrait}", "◀ onSplashAdLoad",
            "▶ show(", "◀ onAdShow", "◀ onAdClose", "◀ splashOverlayClosed", "reason: 广告关闭",
        )
    }

    @Test
    fun bannerSitsInTheContentPanelAtTheFittedSize() {
        initSdk()
        open("nav_banner")
        compose.onNodeWithTag("banner_portrait").performClick()
        compose.waitForIdle()

        val container = activity.findViewById<FrameLayout>(R.id.banner_container)
        assertEquals(1, container.childCount)
        val banner = container.getChildAt(0)
        // Density is rounded up to a whole scale, e.g. 2.625 becomes 3. The banner must take
        // exactly the size fitBannerRequestSize returns for the container's pixel size and that
        // scale; a null result fails at !!.
        val scale = ceil(container.resources.displayMetrics.density).toInt()
        val size = fitBannerRequestSize(container.width, container.height, scale)!!
        assertEquals(size.widthPx to size.heightPx, banner.width to banner.height)
        // The banner's window rectangle must lie inside the bounds of the Compose node tagged
        // banner_content; the node's float bounds are truncated to ints for the Rect comparison.
        val panel = compose.onNodeWithTag("banner_content").fetchSemanticsNode().boundsInWindow
        val at = IntArray(2).also(banner::getLocationInWindow)
        assertTrue(
            Rect(panel.left.toInt(), panel.top.toInt(), panel.right.toInt(), panel.bottom.toInt())
                .contains(Rect(at[0], at[1], at[0] + banner.width, at[1] + banner.height)),
        )
        // The banner screen keeps its log in a sheet, and the logged accepted size must equal the
        // same fitted width and height.
        assertInOrder(
            sheetLog("banner_log"),
            "▶ showBannerAutoAd(", "spaceId=${Ids.bannerPortrait}",
            "acceptedSizePx=${size.widthPx}x${size.heightPx}", "◀ onAdShow(auto)",
        )
        compose.onNodeWithTag("clear_log_btn").performClick()
        // Reads the sheet's node directly; calling sheetLog again would click banner_log a second
        // time.
        assertEquals(EMPTY_LOG, log("banner_log_sheet"))
    }

    @Test
    fun feedListsTheLoadedAdsInFeedItemRows() {
        initSdk()
        open("nav_feed")
        // The template mode has no ids, so it cannot be chosen.
        compose.onAllNodes(hasText("模板渲染") and isEnabled()).assertCountEquals(0)
        compose.onNodeWithTag("feed_portrait").performClick()
        compose.waitForIdle()

        val list = activity.findViewById<RecyclerView>(R.id.feed_container)
        // Three ads are expected. Each position is scrolled to and laid out before
        // findViewHolderForAdapterPosition, which returns null for positions without an attached
        // holder.
        assertEquals(3, list.adapter!!.itemCount)
        for (i in 0 until 3) {
            list.scrollToPosition(i)
            compose.waitForIdle()
            val row = FeedItemBinding.bind(list.findViewHolderForAdapterPosition(i)!!.itemView)
            // Row texts are 1-based while i is 0-based: i = 0 expects ad 1.
            assertEquals("示例广告 ${i + 1} · 广告位 ${Ids.feedNativePortrait}", row.textTitle.text.toString())
            assertEquals("广告位 ${Ids.feedNativePortrait} 的第 ${i + 1} 条示例广告", row.textDesc.text.toString())
            // The stand-in makes every other ad a download ad.
            assertEquals(if (i % 2 == 0) "立即下载" else "点击前往", row.btnDownload.text.toString())
        }
        assertInOrder(
            sheetLog("feed_log"),
            "▶ loadNativeFeedAd(", "spaceId=${Ids.feedNativePortrait}", "◀ onNativeFeedAdLoad", "count: 3", "◀ onAdShow",
        )
    }

    @Test
    fun loadBeforeSdkInitLogsTheSdkErrorAndClearsLoading() {
        // Each triple is destination, scenario button and log tag; banner and feed keep their logs
        // in sheets, so those two are read through sheetLog.
        val screens = listOf(
            Triple("nav_reward", "reward_load_btn", "reward_log"),
            Triple("nav_interstitial", "inter_half_load_btn", "interstitial_log"),
            Triple("nav_splash", "splash_load_btn", "splash_log"),
            Triple("nav_banner", "banner_portrait", "banner_log"),
            Triple("nav_feed", "feed_portrait", "feed_log"),
        )
        // No initSdk here. Every load must log error code -2, clear the loading indicator and
        // leave its button enabled for another try. navigate_up returns home before the next
        // destination is opened.
        for ((destination, scenario, logTag) in screens) {
            open(destination)
            compose.onNodeWithTag(scenario).performClick()
            compose.waitForIdle()
            val log = if (destination == "nav_banner" || destination == "nav_feed") sheetLog(logTag) else log(logTag)
            assertInOrder(log, "◀ onError", "code: -2", "message: SDK 未初始化")
            compose.onNodeWithTag("scenario_loading").assertDoesNotExist()
            compose.onNodeWithTag(scenario).assertIsEnabled()
            compose.onNodeWithTag("navigate_up").performClick()
            compose.waitForIdle()
        }
    }

    @Test
    fun scenarioWithoutPlacementShowsUnconfiguredAndCannotStart() {
        initSdk()
        // Blanks the portrait reward id on the activity-scoped RewardViewModel before the screen
        // opens, so the button shows the unconfigured label and is disabled. The click is still
        // sent, and the log staying at EMPTY_LOG shows nothing ran, while the landscape button
        // keeps its own id and stays enabled.
        ViewModelProvider(activity)[RewardViewModel::class.java].portraitRewardId.value = ""
        open("nav_reward")
        compose.onNodeWithTag("reward_load_btn")
            .assert(hasText("未配置广告位"))
            .assertIsNotEnabled()
            .performClick()
        compose.waitForIdle()
        assertEquals(EMPTY_LOG, log("reward_log"))
        compose.onNodeWithTag("reward_landscape_btn").assertIsEnabled()
    }

    /**
     * The status text is asserted right after the click, so a test stops here if init has not
     * reported done by then.
     */
    private fun initSdk() {
        compose.onNodeWithTag("init").performClick()
        compose.onNodeWithTag("init_status_text").assertTextEquals("已初始化")
    }

    private fun open(destination: String) {
        // Scrolls first so that a destination further down the home list can receive the click.
        compose.onNodeWithTag(destination).performScrollTo().performClick()
        compose.waitForIdle()
    }

    private fun isLandscape() = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** The system's answer to the requested orientation: the configuration changes. */
    private fun rotate(landscape: Boolean) {
        // The qualifier changes only the orientation of the resource configuration, and
        // configurationChange then delivers it to the existing activity.
        RuntimeEnvironment.setQualifiers(if (landscape) "+land" else "+port")
        controller.configurationChange()
        compose.waitForIdle()
    }

    /**
     * Fails with a null pointer if the window has no insets controller; it is read anew on every
     * call so each check sees the current requested state.
     */
    private fun bars() = activity.window.insetsController!!

    /** The text shown in the log panel tagged [tag]. */
    private fun log(tag: String): String =
        compose.onAllNodes(hasAnyAncestor(hasTestTag(tag)), useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
            .joinToString("\n") { it.text }

    /** Content-first screens show the log in a sheet opened from the top bar. */
    private fun sheetLog(tag: String): String {
        compose.onNodeWithTag(tag).performClick()
        compose.waitForIdle()
        return log("${tag}_sheet")
    }

    /**
     * Each search starts just after the previous match, so parts must appear in the given order
     * without overlapping. For example, with text "ab", the parts a then b pass while b then a
     * fails. A part listed twice needs two occurrences.
     */
    private fun assertInOrder(text: String, vararg parts: String) {
        var from = 0
        for (part in parts) {
            val at = text.indexOf(part, from)
            assertTrue("'$part' missing or out of order in:\n$text", at >= 0)
            from = at + part.length
        }
    }

    private companion object {
        /**
         * The placeholder a log panel shows when it holds no entries.
         */
        const val EMPTY_LOG = "等待操作…"
        /**
         * Mask of both system bar types: and-ing requestedVisibleTypes with it gives 0 when both
         * are hidden and BARS when both are shown.
         */
        val BARS = WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
    }
}
