/*
 * Drives BaiduAdEntryActivity through its Compose buttons and checks each scenario by the lines
 * its log panel shows, by orientation requests and by the Views it adds to the window. The
 * activity is launched with ActivityScenario after consent. Init state is global in BaiduSdkState,
 * which setUp clears before each test; tests then set it themselves to simulate an init already in
 * flight. Log text is gathered by walking the semantics descendants of the tagged log node, and
 * Views are found by a depth-first search of the decor view.
 */
package com.torlenix.mediation.demo.bd

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.torlenix.mediation.demo.R
import com.torlenix.mediation.demo.grantConsent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class BaiduDirectTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        BaiduSdkState.isInitialized = false
        BaiduSdkState.isInitializing = false
        grantConsent()
    }

    @Test
    fun eachScenarioLoadsAndShowsThroughTheAdapter() {
        launch()
        // The init started by launch has finished before this check, so the in-progress label is
        // already gone.
        composeRule.onNodeWithText("SDK 初始化中…").assertDoesNotExist()

        tap("baidu_reward")
        assertLogged("激励视频: onAdShow", "激励视频: onRewardVerify true 10 reward", "激励视频: onAdClose")

        for ((id, orientation) in listOf(
            "baidu_interstitial_landscape" to ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            "baidu_interstitial_portrait" to ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
        )) {
            // The click itself sets the requested orientation; once the ad closes during idle, it
            // is back to unspecified.
            composeRule.onNodeWithTag(id).performClick()
            assertEquals(orientation, activity.requestedOrientation)
            composeRule.waitForIdle()
            assertLogged("onAdShow", "onAdClose")
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
        }

        tap("baidu_splash")
        composeRule.onNodeWithTag("baidu_splash_container").assertExists()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertLogged("开屏广告: onAdShow")
        assertEquals(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, barsBehavior())
        // The splash's TextView is found by its title prefix anywhere in the decor view, and
        // clicking it closes the splash; the container, bar behaviour and orientation then all
        // return.
        findText(activity.window.decorView) { it.startsWith("开屏广告 · 广告位") }!!.performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithTag("baidu_splash_container").assertDoesNotExist()
        assertLogged("开屏广告: onAdClose")
        assertEquals(WindowInsetsControllerCompat.BEHAVIOR_DEFAULT, barsBehavior())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)

        tap("baidu_feed")
        composeRule.onNodeWithText("信息流素材展示区").assertDoesNotExist()
        val rows = feedRows()
        // Titles come from the attached rows in order, one for each of the three ads.
        assertEquals((1..3).map { "示例广告 $it · 广告位 20019680" }, rows.map { it.findViewById<TextView>(R.id.text_title).text.toString() })
        composeRule.onNodeWithTag("baidu_log").performClick()
        assertLogged("自渲染信息流: 展示 3 条", tag = "baidu_log_sheet")
    }

    @Test
    fun scenariosWaitForTheSdkAndRetryAfterAFailedInit() {
        // Another caller's initialization is in flight: the screen waits for it.
        BaiduSdkState.isInitializing = true
        launch()
        composeRule.onNodeWithText("SDK 初始化中…").assertExists()
        tap("baidu_reward")
        assertLogged("SDK 尚未就绪")

        BaiduSdkState.isInitializing = false
        // With isInitializing cleared but isInitialized still false, 300 ms of main-looper time
        // brings up the unfinished-init message and a retry button. The retry then completes init,
        // so the reward scenario runs to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        composeRule.onNodeWithText("初始化未完成").assertExists()
        composeRule.onNodeWithText("重试").performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithTag("baidu_init_retry").assertDoesNotExist()
        tap("baidu_reward")
        assertLogged("激励视频: onAdClose")
    }

    @Test
    fun aScreenClosedWhileTheSdkStartsLeavesItReadyForTheNextScreen() {
        // An entry activity created and destroyed at once, with its queued work then run, must not
        // leave the init state stuck: the next launch finishes init within 300 ms.
        Robolectric.buildActivity(BaiduAdEntryActivity::class.java).create().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        launch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        composeRule.onNodeWithText("SDK 初始化中…").assertDoesNotExist()
    }

    @Test
    fun aNewScenarioTearsDownThePreviousOneAndIgnoresItsLateCallbacks() {
        launch()
        tap("baidu_feed")
        // Keeps the first feed row so its download button can be clicked after reward has replaced
        // the feed; that late click must add no feed line to the log.
        val oldRow = feedRows()[0]
        tap("baidu_reward")
        oldRow.findViewById<View>(R.id.btn_download).performClick()
        composeRule.waitForIdle()
        assertNotLogged("自渲染信息流")

        // Two taps within one frame: the first request's answer arrives after the second began.
        val reward = onClick("baidu_reward")
        val feed = onClick("baidu_feed")
        // Both actions run before waitForIdle, so reward's request is still outstanding when feed
        // starts. Only feed's three rows remain, and no reward line reaches the log sheet.
        reward()
        feed()
        composeRule.waitForIdle()
        assertEquals(3, feedRows().size)
        composeRule.onNodeWithTag("baidu_log").performClick()
        assertNotLogged("激励视频", tag = "baidu_log_sheet")
    }

    private fun launch() {
        ActivityScenario.launch(BaiduAdEntryActivity::class.java).onActivity { activity = it }
    }

    private fun barsBehavior() =
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).systemBarsBehavior

    private fun tap(tag: String) {
        composeRule.onNodeWithTag(tag).performClick()
        composeRule.waitForIdle()
    }

    /**
     * Returns the node's click action without invoking it, so several clicks can be fired with no
     * idling between them.
     */
    private fun onClick(tag: String): () -> Boolean =
        composeRule.onNodeWithTag(tag).fetchSemanticsNode().config[SemanticsActions.OnClick].action!!

    /**
     * Uses the unmerged tree so each descendant's Text is separate; only the tagged node's
     * descendants contribute, not the node itself.
     */
    private fun logText(tag: String): String =
        composeRule.onNodeWithTag(tag, useUnmergedTree = true).fetchSemanticsNode().let { node ->
            node.children.flatMap { child -> collectText(child) }.joinToString("\n")
        }

    private fun collectText(node: androidx.compose.ui.semantics.SemanticsNode): List<String> =
        node.config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() }
            .map { it.text } + node.children.flatMap { collectText(it) }

    private fun assertLogged(vararg lines: String, tag: String = "baidu_log") {
        val log = logText(tag)
        lines.forEach { assertTrue("missing '$it' in log:\n$log", log.contains(it)) }
    }

    private fun assertNotLogged(text: String, tag: String = "baidu_log") {
        val log = logText(tag)
        assertFalse("unexpected '$text' in log:\n$log", log.contains(text))
    }

    private fun feedRows(): List<View> {
        // Takes the first RecyclerView in the decor view; childCount counts attached rows only,
        // not adapter items.
        val recycler = findView(activity.window.decorView) { it is RecyclerView } as RecyclerView
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun findText(root: View, match: (String) -> Boolean): TextView? =
        findView(root) { it is TextView && match(it.text.toString()) } as TextView?

    private fun findView(root: View, match: (View) -> Boolean): View? {
        // Pre-order search: the root is tested before its children, and the first match in child
        // order wins.
        if (match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findView(root.getChildAt(i), match)?.let { return it }
        return null
    }
}
