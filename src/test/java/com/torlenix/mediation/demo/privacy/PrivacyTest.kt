/*
 * Checks the consent gate and the privacy settings dialog. Without consent, the three listed ad
 * screens finish on create, and MainActivity shows an AlertDialog over an empty content view.
 * Declining finishes the activity; accepting stores consent and shows home, and later launches
 * show no dialog. The settings dialog writes every switch change straight to DemoPrivacy, and
 * values are checked both in storage and on the switches when the dialog is reopened. Dialogs are
 * taken from ShadowDialog and their Views are found by exact label through a recursive walk.
 */
package com.torlenix.mediation.demo.privacy

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.torlenix.demo.ui.PrivacyOption
import com.torlenix.mediation.demo.MainActivity
import com.torlenix.mediation.demo.bd.BaiduAdEntryActivity
import com.torlenix.mediation.demo.bd.BaiduSdkState
import com.torlenix.mediation.demo.scene.FeedItemActivity
import com.torlenix.mediation.demo.scene.FeedNativeSceneActivity
import com.torlenix.mediation.demo.util.DemoInitializationSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PrivacyTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun resetSdkState() {
        // Clears the shared init flags, since the accept path asserts that initialization
        // happened.
        BaiduSdkState.isInitialized = false
        BaiduSdkState.isInitializing = false
    }

    @Test
    fun consentDeclineExitsAcceptEntersAndLaterLaunchesSkipTheDialog() {
        // Each activity is created while no consent is stored; isFinishing being true shows it
        // leaves at once, and use closes each controller.
        listOf(FeedNativeSceneActivity::class.java, FeedItemActivity::class.java, BaiduAdEntryActivity::class.java)
            .forEach { type -> Robolectric.buildActivity(type).use { assertTrue(type.simpleName, it.create().get().isFinishing) } }

        Robolectric.buildActivity(MainActivity::class.java).use { controller ->
            val declined = controller.setup().get()
            idle()
            val dialog = latestDialog()
            // The dialog is up before any content is set, so the content frame has no children.
            assertEquals(0, declined.findViewById<ViewGroup>(android.R.id.content).childCount)
            dialog.view("不同意并退出").performClick()
            assertTrue(declined.isFinishing)
            assertFalse(dialog.isShowing)
            assertFalse(DemoPrivacy.hasConsent(app))
        }

        // With eager init on, the bd adapter SDK starting shows that initializeAfterConsent ran.
        DemoInitializationSettings.setForceEagerEnabled(app, true)
        ActivityScenario.launch(MainActivity::class.java).use {
            idle()
            // Nothing has initialized while the dialog waits; isInitialized turns true only after
            // the accept click.
            assertFalse(BaiduSdkState.isInitialized)
            latestDialog().view("同意并进入").performClick()
            compose.onNodeWithTag("init").assertExists()
            assertTrue(DemoPrivacy.hasConsent(app))
            assertTrue(BaiduSdkState.isInitialized)
        }

        // Counts the dialogs shown so far; the next launch, including a recreate on the settings
        // page, must add none, and the settings screen must still be shown afterwards.
        val shown = ShadowDialog.getShownDialogs().size
        ActivityScenario.launch(MainActivity::class.java).use { later ->
            compose.onNodeWithTag("nav_debug_tools").performScrollTo().performClick()
            compose.onNodeWithTag("nav_setting").performClick()
            later.recreate()
            compose.onNodeWithTag("settings_back").assertExists()
            assertEquals(shown, ShadowDialog.getShownDialogs().size)
        }
    }

    @Test
    fun privacySwitchesSaveAtOnceAndReopenWithSavedValues() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            idle()
            val consent = latestDialog()
            // The label has two spaces before the chevron, and view matches the whole text
            // exactly.
            consent.view("隐私设置  ›").performClick()
            idle()
            var settings = latestDialog()
            settings.view("全部关闭").performClick()
            // Every switch change is saved at once. saved builds the expected key-to-boolean map;
            // for example, with only OAID on, OAID's key maps to true and every other key maps to
            // false.
            assertEquals(saved { false }, DemoPrivacy.privacySettings(app))
            settings.switchOf(PrivacyOption.OAID).performClick()
            assertEquals(saved { it == PrivacyOption.OAID }, DemoPrivacy.privacySettings(app))

            // Called only to assert that the coarse-location label exists; first throws when
            // nothing matches.
            settings.view("系统位置权限 · 仅粗略位置")
            settings.view("开启位置权限").performClick()
            scenario.onActivity {
                // The location button requests the coarse permission and nothing else.
                val request = shadowOf(it).lastRequestedPermission
                assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
            }
            val link = settings.view("查看隐私协议") as TextView
            (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).single().onClick(link)
            val agreement = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, agreement.action)
            assertNotNull(agreement.data)

            // Done returns to the consent dialog, which is still showing; changing privacy options
            // does not count as consent.
            settings.view("完成").performClick()
            assertFalse(settings.isShowing)
            assertTrue(consent.isShowing)
            assertFalse(DemoPrivacy.hasConsent(app))

            consent.view("同意并进入").performClick()
            compose.onNodeWithTag("home_privacy_settings_btn").performClick()
            settings = latestDialog()
            // Reopened from home, each switch shows the stored value, so only OAID is checked.
            PrivacyOption.entries.forEach { assertEquals(it.key, it == PrivacyOption.OAID, settings.switchOf(it).isChecked) }
            settings.view("全部开启").performClick()
            assertEquals(saved { true }, DemoPrivacy.privacySettings(app))
            settings.view("完成").performClick()

            compose.onNodeWithTag("nav_debug_tools").performScrollTo().performClick()
            compose.onNodeWithTag("nav_setting").performClick()
            compose.onNodeWithTag("settings_privacy").performScrollTo().performClick()
            idle()
            val reopened = latestDialog()
            // Opened from the settings page, a new dialog instance appears with every switch on,
            // as last saved.
            assertTrue(reopened !== settings && reopened.isShowing)
            PrivacyOption.entries.forEach { assertTrue(it.key, reopened.switchOf(it).isChecked) }
        }
    }

    private fun saved(on: (PrivacyOption) -> Boolean) = PrivacyOption.entries.associate { it.key to on(it) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Throws NoSuchElementException when no TextView has exactly this text, which fails the test.
     */
    private fun AlertDialog.view(label: String): View =
        window!!.decorView.all().first { (it as? TextView)?.text?.toString() == label }

    // The switches are labelled by their option's key; only the sensor one has its own label.
    private fun AlertDialog.switchOf(option: PrivacyOption): Switch {
        val label = if (option == PrivacyOption.SENSOR) "sensor_collection_switch" else option.key
        return window!!.decorView.all().filterIsInstance<Switch>().first { it.contentDescription == label }
    }

    /**
     * Pre-order list of this View and all its descendants.
     */
    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()
}
