/*
 * Helpers that drive and read screens by view id. Every click is followed by idling the main
 * looper, so any work the click posts is done before the test reads the result. The Activity and
 * Dialog forms go through their window's decor view. layOut gives a view tree a fixed size of 1080
 * by 1800, which a RecyclerView needs before it creates rows.
 */
package testing

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun View.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
fun Activity.click(id: Int) = window.decorView.click(id)
fun Activity.text(id: Int) = window.decorView.text(id)
fun Dialog.click(id: Int) = window!!.decorView.click(id)
fun Dialog.text(id: Int) = window!!.decorView.text(id)
fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

fun layOut(view: ViewGroup) {
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1080, 1800)
}
