/*
 * Launches MainActivity with the launcher intent on a fixed 411x891dp screen with native graphics.
 * It drains the main looper and picks the window of a dialog that is still showing, or the
 * activity's own window if there is none. It prints that window's texts depth-first and draws it
 * into a PNG.
 */
package com.torlenix.mediation.demo

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start, not a test (kept out of the plain run by its name): launches MainActivity as the
 * launcher would, prints what the first screen shows and writes target/start.png.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @Test
    fun start() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Draining runs work the start posted, such as showing a dialog, before the screen is
        // chosen.
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog may already be dismissed, and then the activity window is used.
        val screen = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
            ?: activity.window.decorView
        texts(screen).forEach { println(it) }
        // createBitmap throws on a zero width or height, so the view must be laid out by this
        // point.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/start.png")
        // mkdirs does nothing when target already exists.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: ${file.absolutePath} (${screen.width}x${screen.height})")
    }

    /**
     * Walks the tree depth-first and keeps non-blank text of every TextView, including subclasses
     * such as Button. Any other kind of leaf adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
