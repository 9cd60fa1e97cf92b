package com.bytedance.tools.ui.webview.bridge

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's bridge example, not a test (kept out of the plain run by its name): plays the
 * bridge's part, calls both handlers with the app's context and prints what they return or report.
 * Run: mvn test -Dtest=BridgeExample
 */
@RunWith(RobolectricTestRunner::class)
class BridgeExample {
    @Test
    fun run() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("DeviceInfoHandler: " + DeviceInfoHandler(context).a(JSONObject(), null)?.toString(2))

        val preview = PreviewHandler(context)
        preview.setCallback { println("PreviewHandler reports: $it") }
        println("PreviewHandler with rit_id 1060035")
        preview.a(JSONObject().put("rit_id", "1060035").put("rit_type", "5"), null)
        shadowOf(Looper.getMainLooper()).idle()
        println("PreviewHandler with no parameters")
        preview.a(null, null)
        shadowOf(Looper.getMainLooper()).idle()

        println("DeviceInfoHandler after the preview: " + DeviceInfoHandler(context).a(JSONObject(), null))
    }
}
