/*
 * Robolectric tests for LEIDASS, the history list for the readings that LEIDASQ saves. They cover
 * row order, bands and backgrounds, opening a row for editing, and deleting all readings. The list
 * is opened in one of two ways. Either the home tab opens it, leaving itself in LEIDASS's static
 * sourceKey, or the test builds it directly after putting a Reports there. A row click passes its
 * record and that same listener to EditXuetangActivity's static fields, then closes the list.
 */
package com.renmelio.vgtrfd.uwsazx

import testing.*
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvaro.app.activity.EditXuetangActivity
import com.mh.blood.leida.R
import common.utils.AppUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LEIDASSTest {
    private fun list(history: LEIDASS): RecyclerView {
        layOut(history.window.decorView as ViewGroup)
        return history.findViewById(R.id.rv_history_xuetang_recycler)
    }

    @Test
    fun historyListsNewestFirstAndARowOpensItsDetail() {
        // Stored out of order: id 3 on the 4th, id 1 on the 5th, id 2 on the 6th. The rows come
        // out 6th, 5th, 4th, so they are sorted by time, newest first, not by id or storage order.
        storeXueTang(sugar(3, intArrayOf(2024, 3, 4, 9, 5), 3.95), sugar(1, intArrayOf(2024, 3, 5, 9, 5), 3.9), sugar(2, intArrayOf(2024, 3, 6, 21, 30), 6.2))
        val home = openHome()
        home.requireView().click(R.id.tv_xuetang_record_more)
        val intent = shadowOf(home.requireActivity()).nextStartedActivity
        assertSame(home, LEIDASS.sourceKey)
        val history = Robolectric.buildActivity(LEIDASS::class.java, intent).setup().get()
        val rows = list(history)
        assertEquals(3, rows.childCount)
        // The value itself appears in tv_date; 6.2 is in the high band.
        assertEquals(listOf("高血糖", "2024.3.6 21:30", "6.2"), listOf(R.id.tv_status, R.id.tv_time, R.id.tv_date).map { rows.getChildAt(0).text(it) })
        // The high band gives the row the ic_xuetang_up background.
        assertEquals(R.drawable.ic_xuetang_up, shadowOf(rows.getChildAt(0).findViewById<View>(R.id.iv_bg).background).createdFromResId)
        assertEquals("低血糖", rows.getChildAt(1).text(R.id.tv_status))
        // 3.95 is in the normal band while 3.9 is low.
        assertEquals("正常血糖", rows.getChildAt(2).text(R.id.tv_status))

        rows.getChildAt(0).performClick()
        assertEquals(EditXuetangActivity::class.java.name, shadowOf(history).nextStartedActivity.component!!.className)
        // The clicked top row is the newest reading, id 2.
        assertEquals(2, EditXuetangActivity.writeRecord!!.id)
        assertSame(home, EditXuetangActivity.dialog)
        assertTrue(history.isFinishing)
    }

    @Test
    fun deleteAllEmptiesStorageReportsAndShowsTheEmptyLayout() {
        storeXueTang(sugar(1, intArrayOf(2024, 3, 5, 9, 5), 3.9), sugar(2, intArrayOf(2024, 3, 6, 21, 30), 6.2))
        val reports = Reports()
        LEIDASS.sourceKey = reports
        val history = Robolectric.buildActivity(LEIDASS::class.java).setup().get()
        history.click(R.id.iv_history_xuetang_delete)
        val dialog = latestDialog()
        assertEquals("是否确定删除所有历史数据？", dialog.text(R.id.tv_delete_tip))
        // Dialog.click idles the looper, so the deletion is done before the checks that follow.
        dialog.click(R.id.tv_delete_sure)
        // Deleting everything leaves an empty string under XueTang.
        assertEquals("", AppUtils.getString("XueTang"))
        assertEquals(listOf("deleteAll"), reports.events)
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
        // The adapter's data is emptied in place; laying out again then shows tv_xuetang_empty.
        assertTrue(history.adapter!!.data.isEmpty())
        list(history)
        assertNotNull(history.findViewById(R.id.tv_xuetang_empty))
    }
}
