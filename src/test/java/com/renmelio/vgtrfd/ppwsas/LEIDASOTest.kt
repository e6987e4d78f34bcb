/*
 * Robolectric tests for the LEIDASO detail screen: reaching it from a LEIDASP history row, the
 * values, band text and markers it shows, deleting one record through its confirm dialog, and
 * sharing a picture of it. Each test first writes records with storeXueya. It then either builds
 * the screen from the intent a row click started, or sets LEIDASO's static currentRecord and
 * pendingCallback through detail. detail sets both fields on every call, with null when no Reports
 * is given, so each screen starts from the values the test chose.
 */
package com.renmelio.vgtrfd.ppwsas

import testing.*
import common.utils.forgetFileProviderRoots
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.blood.xueya.action.storage.loadXueyaRecords
import app.permission.util.storagePermissions
import com.app.main.feature.model.LEIDAXB
import com.mh.blood.leida.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LEIDASOTest {
    private val stage3 = bp(1, intArrayOf(2024, 3, 5, 9, 5), 185, 100)

    /**
     * Builds a fully set-up LEIDASO after putting the record and the optional listener into its
     * static fields; the fields must be set before the build, since the screen is created inside
     * setup().
     */
    private fun detail(record: LEIDAXB, reports: Reports? = null): LEIDASO {
        LEIDASO.currentRecord = record
        LEIDASO.pendingCallback = reports
        return Robolectric.buildActivity(LEIDASO::class.java).setup().get()
    }

    @Test
    fun historyRowOpensDetailWithTimeValuesBandAndMarker() {
        storeXueya(stage3)
        // A null historyType opens the list with no listener to report to.
        LEIDASP.historyType = null
        val history = Robolectric.buildActivity(LEIDASP::class.java).setup().get()
        // RecyclerView adds its row views only during a layout pass, so without this getChildAt(0)
        // would find no row.
        layOut(history.window.decorView as ViewGroup)
        history.findViewById<RecyclerView>(R.id.rv_history_xueya_recycler).getChildAt(0).performClick()
        idle()
        val intent = shadowOf(history).nextStartedActivity
        assertEquals(LEIDASO::class.java.name, intent.component!!.className)
        // The row click starts LEIDASO and also finishes the history screen.
        assertTrue(history.isFinishing)

        // Building from the captured intent opens the screen the way the system would after the
        // row click.
        val screen = Robolectric.buildActivity(LEIDASO::class.java, intent).setup().get()
        // Each view id is paired with its expected text. The date is year.month.day without
        // padding, while hour and minute are padded (09:05). 185 over 100 falls in the highest
        // band because systolic 185 is at least 180, even though diastolic 100 is below 110, as
        // the "or" in the detail text states.
        assertEquals(
            listOf("2024.3.5 09:05", "185", "100", "高血压三期", "收缩压>=180mmHg 或者 舒张压>=110mmHg"),
            listOf(R.id.iv_edit_xueya_data, R.id.picker_edit_xueya_ssy, R.id.picker_edit_xueya_szy, R.id.tv_edit_xueya_type, R.id.tv_edit_xueya_type_details).map { screen.text(it) }
        )
        // Only the sixth marker is shown; the fifth is INVISIBLE, not GONE, so it keeps its place
        // in the layout.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_edit_xueya_interval_six).visibility)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.iv_edit_xueya_interval_five).visibility)

        // 85 over 70 gives the low band and the first marker. Here the record is set directly,
        // without going through the history list.
        val low = detail(bp(2, intArrayOf(2024, 3, 6, 8, 0), 85, 70))
        assertEquals("低血压", low.text(R.id.tv_edit_xueya_type))
        assertEquals(View.VISIBLE, low.findViewById<View>(R.id.iv_edit_xueya_interval_one).visibility)
    }

    @Test
    fun deleteOneRemovesTheRecordReportsClosesAndIdsGoOn() {
        val second = bp(2, intArrayOf(2024, 3, 6, 21, 30), 110, 70)
        storeXueya(stage3, second)
        val reports = Reports()
        val screen = detail(second, reports)
        // The delete button only opens a confirm dialog; nothing is removed until tv_delete_sure
        // is clicked.
        screen.click(R.id.iv_edit_xueya_delete)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("是否确定删除当日的血压详情？", dialog.window!!.decorView.text(R.id.tv_delete_tip))
        dialog.findViewById<View>(R.id.tv_delete_sure).performClick()
        // performClick on the dialog view does not idle, so queued work runs here before storage
        // is read.
        idle()
        assertEquals(listOf(1), loadXueyaRecords().map { it.id })
        // The listener is told exactly once, with "delete".
        assertEquals(listOf("delete"), reports.events)
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)

        // The id given last is kept: the next record gets 3, not the freed 2.
        LEIDASN.currentRecord = bp(0, todayAt(8, 0), 0, 0)
        // click idles the looper, so the save is written before the records are loaded again.
        Robolectric.buildActivity(LEIDASN::class.java).setup().get().click(R.id.tv_add_xueya_save)
        assertEquals(listOf(1, 3), loadXueyaRecords().map { it.id })
    }

    @Test
    fun saveSharesABitmapOfTheDetail() {
        // Runs before the share so the file URI resolves under this test's own cache folder.
        forgetFileProviderRoots()
        // Granting every permission in storagePermissions up front lets the test expect the
        // chooser as the very next started activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storagePermissions)
        val screen = detail(stage3)
        // Without a layout pass the saved view would be 0 by 0, and the size check below would
        // compare nothing.
        layOut(screen.window.decorView as ViewGroup)
        screen.click(R.id.tv_edit_xueya_save)
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The PNG is read back from cacheDir/share by the URI's last path segment.
        val png = File(File(screen.cacheDir, "share"), uri.lastPathSegment!!)
        val shot = BitmapFactory.decodeFile(png.path)
        val shown = screen.findViewById<View>(R.id.ll_edit_xueya_save_all)
        // The picture must have exactly the view's measured width and height.
        assertEquals(listOf(shown.width, shown.height), listOf(shot.width, shot.height))
    }
}
