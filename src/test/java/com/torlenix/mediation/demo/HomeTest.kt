/*
 * Compose UI tests of MainActivity under Robolectric, which find nodes by test tag. Each test runs
 * inside home, which launches the activity through ActivityScenario and closes it afterwards.
 * Before that, setUp stores consent and clears the SDK state flags. Tests that check an
 * intermediate state stop the compose main clock, push pending snapshot changes and advance one
 * frame. They then restart the clock so that later assertions see the settled screen.
 */
package com.torlenix.mediation.demo

import android.app.Application
import android.content.pm.ActivityInfo
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.tapsdk.tapad.group.DirichletSdk
import com.torlenix.mediation.demo.bd.BaiduAdEntryActivity
import com.torlenix.mediation.demo.bd.BaiduSdkState
import com.torlenix.mediation.demo.scene.FeedNativeSceneActivity
import com.torlenix.mediation.demo.util.DemoInitializationSettings
import com.torlenix.mediation.demo.util.DemoPersonalizationSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * An empty rule is used because the activity is launched by home through ActivityScenario, not
     * by the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Consent is stored so the activity starts past the consent dialog. BaiduSdkState is written
     * through its type, not an instance, so its flags outlive a test and are reset here.
     */
    @Before
    fun setUp() {
        grantConsent()
        BaiduSdkState.isInitialized = false
        BaiduSdkState.isInitializing = false
    }

    /**
     * Clearing the media key makes init fail with the empty-key status and turns the button into a
     * retry. Entering the key again then lets the retry succeed.
     */
    @Test
    fun initFailsWithEmptiedMediaKeyAndRetrySucceeds() = home {
        compose.onNodeWithTag("init_status_text").assertTextEquals("未初始化")
        openTool("nav_setting")
        compose.onNodeWithTag("settings_media_key").performTextClearance()
        // Going back keeps the cleared key, which is why the init click right after reports the
        // empty key.
        compose.onNodeWithTag("settings_back").performClick()
        compose.onNodeWithTag("init").performClick()
        compose.onNodeWithTag("init_status_text").assertTextEquals("媒体密钥为空")
        compose.onNodeWithTag("init").assert(hasText("重试"))

        openTool("nav_setting")
        compose.onNodeWithTag("settings_media_key").performTextInput(BuildConfig.DEMO_MEDIA_KEY)
        compose.onNodeWithTag("settings_back").performClick()
        // Settling first makes sure the held clock below affects only the init click.
        compose.waitForIdle()
        // The stand-in answers on the next looper turn: frames are held to show the state before it.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithTag("init").performClick()
        // Without this push, the state change made by the click would not reach the frame advanced
        // next, and the in-progress text would not be there yet.
        Snapshot.sendApplyNotifications()
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithTag("init_status_text").assertTextEquals("初始化中…")
        // With the clock running again, the queued answer is delivered and the status moves on to
        // initialized.
        compose.mainClock.autoAdvance = true
        compose.onNodeWithTag("init_status_text").assertTextEquals("已初始化")
        // After a successful init the button stays disabled, so init cannot start a second time.
        compose.onNodeWithTag("init").assertIsNotEnabled()
        compose.onNodeWithTag("sdk_version").assert(hasText("v${DirichletSdk.getVersionName()}"))
    }

    @Test
    fun settingsScreenShowsMediaFieldsSavesSwitchesAndGoesBack() = home { scenario ->
        openTool("nav_setting")
        // The settings fields are expected to show the BuildConfig media values.
        compose.onNodeWithTag("settings_media_id").assert(hasText(BuildConfig.DEMO_MEDIA_ID.toString()))
        compose.onNodeWithTag("settings_media_name").assert(hasText(BuildConfig.DEMO_MEDIA_NAME))
        compose.onNodeWithTag("settings_media_key").assert(hasText(BuildConfig.DEMO_MEDIA_KEY))
        compose.onNodeWithTag("settings_personalized_status").assertTextEquals("当前：允许个性化广告，personal_ads_type=1")
        // Personalization starts on; turning it off changes personal_ads_type from 1 to 0 in the
        // status line. Scrolling first brings the switch on screen so the click reaches it.
        compose.onNodeWithTag("settings_personalized_switch").assertIsOn().performScrollTo().performClick()
        compose.onNodeWithTag("settings_personalized_status").assertTextEquals("当前：屏蔽个性化广告，personal_ads_type=0")
        compose.onNodeWithTag("settings_eager_switch").assertIsOff().performScrollTo().performClick()
        // Both switch changes are expected to be stored at once, so the settings objects already
        // reflect them without a save step.
        assertFalse(DemoPersonalizationSettings.isPersonalizedAdEnabled(app))
        assertTrue(DemoInitializationSettings.isForceEagerEnabled(app))

        // Back from settings returns to home, and reopening settings shows the stored switch
        // states.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithTag("init").assertExists()
        openTool("nav_setting")
        compose.onNodeWithTag("settings_personalized_switch").assertIsOff()
        compose.onNodeWithTag("settings_eager_switch").assertIsOn()
        // Eager init was off when this start got consent; the next start is the test below.
        assertFalse(BaiduSdkState.isInitialized)
    }

    @Test
    fun eagerInitSettingStartsBdSdkAtStartWithConsent() {
        // The setting is stored before launch, because eager init is read when the activity starts
        // with consent.
        DemoInitializationSettings.setForceEagerEnabled(app, true)
        home { compose.waitForIdle() }
        assertTrue(BaiduSdkState.isInitialized)
    }

    @Test
    fun oaidSheetReadsEachSourceAndCloses() = home {
        compose.mainClock.autoAdvance = false
        // Clicking the version text opens the OAID sheet; the clock is held so the first frame can
        // be checked before every source has answered.
        compose.onNodeWithTag("sdk_version").performClick()
        Snapshot.sendApplyNotifications()
        compose.mainClock.advanceTimeByFrame()
        // The official source answers within the first frame here, the other one a turn later.
        compose.onNodeWithText("正在读取…").assertExists()
        compose.mainClock.autoAdvance = true
        // Once both sources have answered, each shows the not-supported text, which gives two
        // matching nodes.
        compose.onAllNodesWithText("此设备不支持该来源").assertCountEquals(2)
        compose.onNodeWithTag("oaid_close").performClick()
        compose.onNodeWithTag("oaid_sheet").assertDoesNotExist()
    }

    @Test
    fun debugToolsOpenEachToolBackReturnsHomeAndOrientationToggles() = home { scenario ->
        compose.onNodeWithTag("nav_debug_tools").performScrollTo().performClick()
        compose.onNodeWithTag("debug_tools_drawer").assertIsDisplayed()
        // The drawer is expected to list all three tools.
        listOf("设置", "信息流场景测试", "百青藤直测").forEach { compose.onNodeWithText(it).assertIsDisplayed() }
        compose.onNodeWithText("信息流场景测试").performClick()
        // nextStartedActivity takes the oldest start recorded by the shadow, so each check reads
        // the start caused by the click just before it.
        assertEquals(FeedNativeSceneActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        openTool("nav_scene_baidu")
        assertEquals(BaiduAdEntryActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        openTool("nav_setting")
        compose.onNodeWithTag("settings_back").assertExists()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // The reward screen replaces home, so the init node is gone until back is pressed.
        compose.onNodeWithTag("nav_reward").performScrollTo().performClick()
        compose.onNodeWithTag("init").assertDoesNotExist()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithTag("init").assertExists()

        // The orientation button toggles between landscape and portrait. A back press on home then
        // finishes the activity.
        compose.onNodeWithTag("switch_orientation_btn").performClick()
        scenario.onActivity { assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, it.requestedOrientation) }
        compose.onNodeWithTag("switch_orientation_btn").performClick()
        scenario.onActivity {
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, it.requestedOrientation)
            it.onBackPressedDispatcher.onBackPressed()
            assertTrue(it.isFinishing)
        }
    }

    /** Runs [block] on a started MainActivity and closes it afterwards, also when the block fails. */
    private fun home(block: (ActivityScenario<MainActivity>) -> Unit) =
        ActivityScenario.launch(MainActivity::class.java).use(block)

    /**
     * Opens the debug-tools drawer before each tool click, because the tool entries are found
     * inside it.
     */
    private fun openTool(tag: String) {
        compose.onNodeWithTag("nav_debug_tools").performScrollTo().performClick()
        compose.onNodeWithTag(tag).performClick()
    }
}
