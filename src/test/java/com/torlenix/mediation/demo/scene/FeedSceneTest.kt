/*
 * Covers the native feed list screen FeedNativeSceneActivity and the detail screen
 * FeedItemActivity. openScene grants consent and launches MainActivity only to press init and wait
 * for the initialized label. It then builds the scene activity with Robolectric, and loadedScene
 * also loads placement 1001 and idles. Results are read from toasts, from the RecyclerView's
 * attached rows and from a confirm overlay found by tag. An ad reaches the detail screen as a
 * FeedItemAdStore key in an intent extra. idle advances the main looper's clock to step downloads
 * forward.
 */
package com.torlenix.mediation.demo.scene

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.torlenix.mediation.demo.MainActivity
import com.torlenix.mediation.demo.R
import com.torlenix.mediation.demo.grantConsent
import com.tapsdk.tapad.group.ads.DirichletNativeFeedAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class FeedSceneTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun listScreenValidatesTheIdAndShowsTheAdsAmongTwentySlots() {
        val scene = openScene()
        val load = scene.findViewById<Button>(R.id.feed_item_load_btn)
        // Input is checked before any load: empty input and a non-numeric id such as 12a each give
        // their own toast.
        load.performClick()
        assertEquals("请输入广告位 ID", ShadowToast.getTextOfLatestToast())
        scene.findViewById<EditText>(R.id.feed_item_space_id).setText("12a")
        load.performClick()
        assertEquals("广告位 ID 格式错误", ShadowToast.getTextOfLatestToast())

        scene.findViewById<EditText>(R.id.feed_item_space_id).setText("1001")
        load.performClick()
        // The button is disabled while the load is outstanding and enabled again once idle
        // delivers the result.
        assertFalse(load.isEnabled)
        idle()
        assertTrue(ShadowToast.showedToast("加载成功 (3)"))
        assertTrue(load.isEnabled)
        val rows = rows(scene)
        assertEquals(20, rows.size)
        // Of the 20 rows, 3 carry ad titles; mapNotNull drops the rows that have no text_title
        // view.
        assertEquals((1..3).map { "示例广告 $it · 广告位 1001" }, rows.mapNotNull { title(it) })

        // Clicking the second ad opens FeedItemActivity with a key that resolves in
        // FeedItemAdStore to that same ad.
        rows.filter { title(it) != null }[1].findViewById<View>(R.id.native_ad_container).performClick()
        val started = shadowOf(scene).nextStartedActivity
        assertEquals(FeedItemActivity::class.java.name, started.component?.className)
        assertEquals("示例广告 2 · 广告位 1001", FeedItemAdStore.get(started.getStringExtra("feed_item_ad_key"))?.title)
    }

    @Test
    fun registerModesChangeWhatAClickDoes() {
        val scene = loadedScene()
        scene.findViewById<RadioButton>(R.id.feed_item_register_detail).performClick()
        // Reset before idle so the null check below sees only toasts raised by switching to detail
        // mode.
        ShadowToast.reset()
        idle()
        // Detail only registers nothing, so no show is reported; the item still opens the detail.
        assertNull(ShadowToast.getTextOfLatestToast())
        adRows(scene)[0].findViewById<View>(R.id.native_ad_container).performClick()
        assertEquals(FeedItemActivity::class.java.name, shadowOf(scene).nextStartedActivity.component?.className)

        // Custom dialog mode reports a show toast when it registers. A click on the ad container
        // then starts no activity, while a click on the content container reports a click toast.
        scene.findViewById<RadioButton>(R.id.feed_item_register_custom_dialog).performClick()
        idle()
        assertEquals("曝光", ShadowToast.getTextOfLatestToast())
        adRows(scene)[0].findViewById<View>(R.id.native_ad_container).performClick()
        assertNull(shadowOf(scene).nextStartedActivity)
        adRows(scene)[1].findViewById<View>(R.id.content_container).performClick()
        assertEquals("点击", ShadowToast.getTextOfLatestToast())

        // A download ad's creative click shows the confirm overlay with its compliance info.
        val downloadAd = adRows(scene)[0].findViewById<View>(R.id.content_container)
        downloadAd.performClick()
        assertEquals("下载弹窗", ShadowToast.getTextOfLatestToast())
        var overlay = overlay(scene)!!
        assertEquals("示例应用 1", overlay.findViewById<TextView>(R.id.dialog_app_name_value).text)
        assertEquals("示例开发者", overlay.findViewById<TextView>(R.id.dialog_developer_value).text)
        // Cancel removes the overlay from the content frame.
        overlay.findViewById<Button>(R.id.dialog_cancel_btn).performClick()
        assertNull(overlay(scene))

        downloadAd.performClick()
        idle()
        // Back, sent as down then up, closes the overlay without finishing the activity.
        scene.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        scene.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertNull(overlay(scene))
        assertFalse(scene.isFinishing)

        downloadAd.performClick()
        overlay = overlay(scene)!!
        val status = overlay.findViewById<TextView>(R.id.dialog_download_status)
        overlay.findViewById<Button>(R.id.dialog_confirm_btn).performClick()
        assertNull(overlay(scene))
        // Confirm removes the overlay, but the status view kept from it still updates: after 300
        // ms it reads 25%.
        idle(Duration.ofMillis(300))
        assertEquals("下载中: 25%", status.text)
    }

    @Test
    fun detailScreenShowsTheAdAndFollowsTheDownload() {
        val scene = loadedScene()
        adRows(scene)[0].findViewById<View>(R.id.btn_detail).performClick()
        val detail = Robolectric.buildActivity(FeedItemActivity::class.java, shadowOf(scene).nextStartedActivity)
            .setup().get()
        assertEquals("示例应用 1", detail.findViewById<TextView>(R.id.detail_app_name_value).text)
        assertEquals("1.0.0", detail.findViewById<TextView>(R.id.detail_app_version_value).text)
        assertEquals("https://example.com/permission", detail.findViewById<TextView>(R.id.detail_permission_value).text)
        val image = detail.findViewById<ImageView>(R.id.detail_image)
        // Polls up to 200 times, sleeping 20 ms of real time and then idling, about 4 s in all,
        // until a drawable is set.
        repeat(200) { if (image.drawable == null) { Thread.sleep(20); idle() } }
        assertTrue(image.drawable is BitmapDrawable)

        val button = detail.findViewById<Button>(R.id.detail_download_btn)
        assertEquals("立即下载", button.text)
        // Started, the download shows 0% and then 25% after 300 ms. A click pauses it, and 2000 ms
        // later the label is unchanged. Resuming for 1300 ms reaches the install state.
        button.performClick()
        idle()
        assertEquals("下载中 0%", button.text)
        idle(Duration.ofMillis(300))
        assertEquals("下载中 25%", button.text)
        button.performClick()
        assertEquals("继续下载", button.text)
        assertEquals("已暂停", ShadowToast.getTextOfLatestToast())
        idle(Duration.ofMillis(2000))
        assertEquals("继续下载", button.text)
        button.performClick()
        idle(Duration.ofMillis(1300))
        assertEquals("安装", button.text)
    }

    @Test
    fun detailScreenFillsMissingInfoAndClosesWithoutAnAd() {
        // A key with no stored ad shows the empty-data toast and finishes the screen.
        grantConsent()
        val closed = Robolectric.buildActivity(
            FeedItemActivity::class.java,
            Intent().putExtra(FeedItemActivity.EXTRA_AD_KEY, "missing")
        ).setup().get()
        assertEquals("广告数据为空", ShadowToast.getTextOfLatestToast())
        assertTrue(closed.isFinishing)

        // The proxy ad answers 0 to getInteractionType and null to every other method. The screen
        // then shows a dash for missing fields, no image, and the non-download button label.
        val bare = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DirichletNativeFeedAd::class.java)) { _, method, _ ->
            if (method.name == "getInteractionType") 0 else null
        } as DirichletNativeFeedAd
        val key = FeedItemAdStore.put(bare)
        val controller = Robolectric.buildActivity(
            FeedItemActivity::class.java,
            Intent().putExtra(FeedItemActivity.EXTRA_AD_KEY, key)
        ).setup()
        val detail = controller.get()
        assertEquals("-", detail.findViewById<TextView>(R.id.detail_app_name_value).text)
        assertEquals("-", detail.findViewById<TextView>(R.id.detail_privacy_value).text)
        assertNull(detail.findViewById<ImageView>(R.id.detail_image).drawable)
        assertEquals("点击前往", detail.findViewById<Button>(R.id.detail_download_btn).text)
        // A recreated screen still finds its ad; leaving it evicts the ad.
        val recreated = controller.recreate().get()
        assertFalse(recreated.isFinishing)
        // Stopping and destroying the screen, rather than recreating it, removes the key from
        // FeedItemAdStore.
        controller.pause().stop().destroy()
        assertNull(FeedItemAdStore.get(key))
    }

    private fun openScene(): FeedNativeSceneActivity {
        grantConsent()
        // MainActivity serves only to press init; waitUntil polls the semantics tree until the
        // initialized text appears.
        ActivityScenario.launch(MainActivity::class.java)
        composeRule.onNodeWithTag("init").performClick()
        composeRule.waitUntil { composeRule.onAllNodesWithText("已初始化").fetchSemanticsNodes().isNotEmpty() }
        return Robolectric.buildActivity(FeedNativeSceneActivity::class.java).setup().get()
    }

    private fun loadedScene(): FeedNativeSceneActivity {
        val scene = openScene()
        scene.findViewById<EditText>(R.id.feed_item_space_id).setText("1001")
        scene.findViewById<Button>(R.id.feed_item_load_btn).performClick()
        idle()
        return scene
    }

    private fun rows(scene: FeedNativeSceneActivity): List<View> {
        val recycler = scene.findViewById<RecyclerView>(R.id.feed_item_recycler)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun adRows(scene: FeedNativeSceneActivity) = rows(scene).filter { title(it) != null }

    /**
     * Null for rows with no text_title view; this is how ad rows are told apart from the other
     * slots.
     */
    private fun title(row: View): String? = row.findViewById<TextView>(R.id.text_title)?.text?.toString()

    /**
     * The overlay is a tagged View in the content frame, not a Dialog, so its absence shows as a
     * null lookup.
     */
    private fun overlay(scene: FeedNativeSceneActivity): View? =
        scene.findViewById<ViewGroup>(android.R.id.content).findViewWithTag("feed_item_download_confirm")

    /**
     * Advances the main looper's clock by 50 ms by default and runs every task due within that
     * time.
     */
    private fun idle(duration: Duration = Duration.ofMillis(50)) =
        shadowOf(Looper.getMainLooper()).idleFor(duration)
}
