/*
 * Robolectric tests for the LEIDASP history list: the rows and bands it shows for stored readings,
 * its empty layout, and deleting every record. The list is opened in one of two ways. Either tab
 * two's "more" link opens it, which leaves that tab in the static historyType, or the test builds
 * it directly after putting its own Reports there. The list helper lays the window out before
 * reading the RecyclerView, because rows exist only after layout.
 */
package com.renmelio.vgtrfd.ppwsas

import testing.*
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mh.blood.leida.R
import common.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LEIDASPTest {

    private fun list(history: LEIDASP): RecyclerView {
        layOut(history.window.decorView as ViewGroup)
        return history.findViewById(R.id.rv_history_xueya_recycler)
    }

    @Test
    fun historyListsRowsAndShowsTheEmptyLayoutWhenNone() {
        // Three readings in id and date order: 185/100, 110/70 and 85/70, one for each of the
        // three bands checked below.
        storeXueya(bp(1, intArrayOf(2024, 3, 5, 9, 5), 185, 100), bp(2, intArrayOf(2024, 3, 6, 21, 30), 110, 70), bp(3, intArrayOf(2024, 3, 7, 8, 0), 85, 70))
        val tab = openTabTwo()
        tab.requireView().click(R.id.tv_xueya_record_more)
        val intent = shadowOf(tab.requireActivity()).nextStartedActivity
        // The tab itself, not a copy or wrapper, is handed over as the listener.
        assertSame(tab, LEIDASP.historyType)
        val rows = list(Robolectric.buildActivity(LEIDASP::class.java, intent).setup().get())
        // All three rows fit in the 1800-pixel layout, so each one is a child view.
        assertEquals(3, rows.childCount)
        val row = rows.getChildAt(0)
        // A row shows band, time, systolic and diastolic, in that order.
        assertEquals(listOf("高血压三期", "2024.3.5 09:05", "185", "100"), listOf(R.id.tv_wd, R.id.tv_time, R.id.tv_ssy, R.id.tv_szy).map { row.text(it) })
        // The top band gives the row the drawable sw as its background.
        assertEquals(R.drawable.sw, shadowOf(row.findViewById<View>(R.id.item_layout).background).createdFromResId)
        assertEquals("正常血压", rows.getChildAt(1).text(R.id.tv_wd))
        assertEquals("低血压", rows.getChildAt(2).text(R.id.tv_wd))

        // An empty string under "xueya" must read as no records, so the list shows its empty
        // layout rather than failing.
        AppUtils.putString("xueya", "")
        val empty = Robolectric.buildActivity(LEIDASP::class.java).setup().get()
        list(empty)
        assertNotNull(empty.findViewById(R.id.ll_xueya_empty))
    }

    @Test
    fun deleteAllEmptiesStorageReportsAndRefreshesEmpty() {
        storeXueya(bp(1, intArrayOf(2024, 3, 5, 9, 5), 185, 100), bp(2, intArrayOf(2024, 3, 6, 21, 30), 110, 70))
        val reports = Reports()
        // With Reports as historyType, the delete-all is reported to it.
        LEIDASP.historyType = reports
        val history = Robolectric.buildActivity(LEIDASP::class.java).setup().get()
        history.click(R.id.iv_history_xueya_delete)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("是否确定删除所有历史数据？", dialog.window!!.decorView.text(R.id.tv_delete_tip))
        dialog.findViewById<View>(R.id.tv_delete_sure).performClick()
        idle()
        // Deleting everything leaves an empty string under "xueya" rather than removing the key.
        assertEquals("", AppUtils.getString("xueya"))
        assertEquals(listOf("deleteAll"), reports.events)
        assertFalse(dialog.isShowing)
        // The adapter's data is emptied in place; the next layout then shows the empty layout.
        assertTrue(history.adapter!!.data.isEmpty())
        list(history)
        assertNotNull(history.findViewById(R.id.ll_xueya_empty))

        // With nothing stored the next new record starts again at id 1.
        LEIDASN.currentRecord = bp(0, todayAt(8, 0), 0, 0)
        // xueyaId is already 1 right after setup, before any save, so the id is chosen when the
        // add screen opens.
        assertEquals(1, Robolectric.buildActivity(LEIDASN::class.java).setup().get().xueyaId)
    }
}
