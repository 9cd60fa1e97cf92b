/*
 * Robolectric tests for the two bridge handlers, run with the application context.
 * DeviceInfoHandler's JSON is read one section at a time through the section helper.
 * PreviewHandler's reports are gathered through report, which sets a callback, calls the handler
 * and drains the main looper. The device-info test depends on its order of steps: it expects the
 * config sections to be missing at first and present only after a preview run. That means the
 * preview call must stay after the first checks.
 */
package com.bytedance.tools.ui.webview.bridge

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BridgeHandlersTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Finds the first entry of the "data" array that has the key name and merges that entry's
     * array of objects into one map. For example, [{"os":"android"},{"app_id":"x"}] becomes
     * {os=android, app_id=x}. On a duplicate key the later pair wins, because toMap keeps the last
     * one. The result is null when no entry has the key, and getJSONArray throws if "data" is
     * absent.
     */
    private fun JSONObject.section(name: String): Map<String, Any>? {
        val data = getJSONArray("data")
        for (i in 0 until data.length()) {
            val entry = data.getJSONObject(i)
            if (entry.has(name)) {
                val items = entry.get(name) as JSONArray
                return (0 until items.length()).map { items.getJSONObject(it) }
                    .flatMap { item -> item.keys().asSequence().map { it to item.get(it) }.toList() }.toMap()
            }
        }
        return null
    }

    /**
     * The callback keeps only the latest report. Draining the main looper lets queued work deliver
     * it before the return, and the !! throws if nothing was reported by then.
     */
    private fun report(handler: PreviewHandler, params: JSONObject?): JSONObject {
        var reported: JSONObject? = null
        handler.setCallback { reported = it }
        handler.a(params, null)
        shadowOf(Looper.getMainLooper()).idle()
        return reported!!
    }

    @Test
    fun deviceInfoReportsBaseInfoPermissionsAndStoredConfig() {
        val json = DeviceInfoHandler(context).a(JSONObject(), null)
        val base = json.section("base_info")!!
        assertEquals("android", base["os"])
        assertEquals(context.packageName, base["app_id"])
        // permission_config follows the manifest: INTERNET and ACCESS_COARSE_LOCATION are declared.
        val permissions = json.section("permission_config")!!
        assertEquals("1", permissions["internet"])
        assertEquals("0", permissions["read_phone_state"])
        // Without stored config the config sections are left out.
        assertNull(json.section("privacy_config"))

        // This preview run is here only for what it stores: the next device-info result is
        // expected to carry the privacy, global and live config sections.
        report(PreviewHandler(context), JSONObject().put("rit_id", "1060035"))
        val withConfig = DeviceInfoHandler(context).a(JSONObject(), null)
        assertEquals("0", withConfig.section("privacy_config")!!["is_can_use_location"])
        assertEquals("0", withConfig.section("global_config")!!["feedback_init"])
        assertTrue(withConfig.section("live_config")!!.containsKey("pl_install_version"))
        // A null context is expected to give null instead of a JSON result.
        assertNull(DeviceInfoHandler(null).a(JSONObject(), null))
    }

    @Test
    fun previewReportsSuccessErrorAndMissingParams() {
        val handler = PreviewHandler(context)
        val ok = report(handler, JSONObject().put("rit_id", "1060035").put("image_mode", "3"))
        assertEquals(1, ok.getInt("code"))
        assertFalse(com.bytedance.tools.util.ConfigMapUtil.getConfigMap(context).isEmpty())

        // A non-numeric rit_id is expected to give any code but 1, the success code above.
        val bad = report(handler, JSONObject().put("rit_id", "abc"))
        assertTrue(bad.getInt("code") != 1)

        // Null params are expected to be reported with code 10000 and the message "params is
        // null".
        val none = report(handler, null)
        assertEquals(10000, none.getInt("code"))
        assertEquals("params is null", none.getString("msg"))
    }
}
