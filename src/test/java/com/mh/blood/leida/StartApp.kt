/*
 * Launches the splash activity the way a launcher intent would, and can accept the privacy dialog
 * when asked to. When the next started intent points to LEIDASD, it follows it there. It then
 * prints every visible text of the screen it reached and saves a PNG of that screen. The screen
 * and its label live in two vars that each later stage may overwrite, so the last stage reached
 * wins. The main looper is idled after each setup or click so that posted work has run before the
 * next check.
 */
package com.mh.blood.leida

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mh.blood.leida.ui.splash.SplashActivityZs
import com.renmelio.vgtrfd.LEIDASD
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the app as its launcher intent would, prints the screen it reaches and writes a PNG of it
 * to target/start-screen.png. With -Dstart.accept=true the privacy agreement is accepted and the
 * run goes on to the main screen. Run through the README's start command, not with the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java, launch).setup().get()
        // Runs pending main-looper tasks so that a dialog posted during setup is already showing
        // when getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle()
        var screen: View = splash.window.decorView
        var name = "SplashActivityZs"
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            if (System.getProperty("start.accept") == "true") {
                dialog.findViewById<View>(R.id.wcezywe_dbop).performClick()
                // Moves the paused clock three seconds ahead so the splash's delayed start of the
                // next activity runs; a plain idle only runs tasks that are already due.
                shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
            } else {
                screen = dialog.window!!.decorView
                name = "SplashActivityZs: privacy agreement dialog"
            }
        }
        val next = shadowOf(splash).nextStartedActivity
        // Only a LEIDASD intent is followed; when the dialog was not accepted, nothing is started
        // and the dialog stays as the captured screen.
        if (next != null && next.component?.className == LEIDASD::class.java.name) {
            val main = Robolectric.buildActivity(LEIDASD::class.java, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            screen = main.window.decorView
            name = "LEIDASD: main screen"
        }
        println("Screen reached: $name")
        printTexts(screen)
        val out = File("target/start-screen.png").apply { parentFile.mkdirs() }
        out.outputStream().use { render(screen).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    private fun render(view: View): Bitmap {
        val metrics = view.resources.displayMetrics
        val width = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY)
        val height = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST)
        view.measure(width, height)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // The height is at least 1 because createBitmap rejects a zero size, which a view that
        // measures empty would produce.
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }
}
