/*
 * Runs with native graphics on a fixed 360x640 dp xhdpi screen, so the drawn window has real
 * pixels and a known size. The server is stopped in the finally block even if waiting or drawing
 * fails.
 */
package com.altenor.apps.framework

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import com.altenor.apps.xuefeng.startStandIn
import com.altenor.apps.xuefeng.texts
import com.altenor.apps.xuefeng.waitFor
import com.altenor.hdmovie.R
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): starts the stand-in server on stubs/standin/data.json, launches the app's
 * launcher activity under Robolectric pointed at it, waits for the home rows, prints the texts on screen
 * and writes the window to target/start.png. Kept out of the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val server = startStandIn(File("stubs/standin/data.json").readText())
        try {
            println("Stand-in server: " + server.baseUrl())
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
            val home = activity.findViewById<View>(R.id.fl_movie_home_container)
            // The home screen counts as ready once its container has more than two children and
            // more than four texts.
            waitFor { (home as ViewGroup).childCount > 2 && texts(home).size > 4 }
            val root = activity.window.decorView
            println("On screen:\n  " + texts(root).filter { it.isNotBlank() }.joinToString("\n  "))
            // The bitmap is sized to the decor view, which visible() attached and laid out;
            // ARGB_8888 keeps full color.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // PNG is lossless, so the quality value of 100 has no effect. The target directory
            // must already exist, or the stream cannot open.
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Window drawn to target/start.png")
        } finally {
            server.stop()
        }
    }
}
