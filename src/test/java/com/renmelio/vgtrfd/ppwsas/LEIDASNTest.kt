/*
 * Tests LEIDASN, the screen that adds or edits one blood pressure record and is opened from the
 * tab two fragment. The screen takes its record from the static currentRecord and reports back
 * through recordObserver, so newRecordScreen resets both before each build. The tests follow the
 * pickers into the band label and markers, check the saved record's id, and open and close the
 * band and record dialogs.
 */
package com.renmelio.vgtrfd.ppwsas

import testing.*
import android.app.Dialog
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.blood.xueya.action.storage.loadXueyaRecords
import app.delete.action.view.XueyaRecordDialog
import app.delete.action.view.BloodPressureTypeDialog
import calendarlib.util.AppUtils as CalendarUtils
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.mh.blood.leida.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LEIDASNTest {

    private fun newRecordScreen(): LEIDASN {
        // Id 0 is the new-record case, the same value the add button sets; saving gives it the
        // next id.
        LEIDASN.currentRecord = bp(0, todayAt(8, 0), 0, 0)
        LEIDASN.recordObserver = null
        return Robolectric.buildActivity(LEIDASN::class.java).setup().get()
    }

    /** Drags the picker by a little more than one row: up for the next value, down for the previous. */
    private fun drag(picker: View, steps: Int) {
        val x = picker.width / 2f
        val y = picker.height / 2f
        // Each step is a third of the picker height times 1.2; for a picker 300 px tall, steps =
        // -1 drags from y 150 down to 270.
        val to = y - steps * picker.height / 3f * 1.2f
        val t = SystemClock.uptimeMillis()
        // All three events share one time t, and the final up ends the gesture; the asserts then
        // expect the picker to show the new value.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, at, 0))
        }
    }

    @Test
    fun addOpensNewRecordFollowsThePickersSavesAndTellsTheTab() {
        storeXueya(bp(1, intArrayOf(2024, 3, 5, 9, 5), 110, 70))
        val tab = openTabTwo()
        tab.requireView().click(R.id.rl_xueya_add_all)
        val intent = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(LEIDASN::class.java.name, intent.component!!.className)
        assertEquals(0, LEIDASN.currentRecord!!.id)
        // The add button fills currentRecord with id 0 and today's date before the screen starts.
        assertArrayEquals(CalendarUtils.getCurrentDate(), LEIDASN.currentRecord!!.data)

        val add = Robolectric.buildActivity(LEIDASN::class.java, intent).setup().get()
        val ssy = add.findViewById<NumberPickerView>(R.id.picker_add_xueya_ssy)
        val szy = add.findViewById<NumberPickerView>(R.id.picker_add_xueya_szy)
        // Both pickers span 20 to 300, starting at 120 systolic and 80 diastolic.
        assertEquals(listOf(20, 300, 120, 20, 300, 80), listOf(ssy.minValue, ssy.maxValue, ssy.value, szy.minValue, szy.maxValue, szy.value))
        assertEquals("正常偏高", add.text(R.id.tv_add_xueya_type))
        // Dropping diastolic to 79 alone keeps the label, and it changes only once systolic
        // reaches 119, so both values must be below their edge for the lower band.
        drag(szy, -1)
        assertEquals("正常偏高", add.text(R.id.tv_add_xueya_type))
        drag(ssy, -1)
        assertEquals("正常血压", add.text(R.id.tv_add_xueya_type))
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.iv_add_xueya_interval_two).visibility)
        assertEquals(View.INVISIBLE, add.findViewById<View>(R.id.iv_add_xueya_interval_three).visibility)

        add.click(R.id.tv_add_xueya_save)
        val saved = loadXueyaRecords().last()
        // The stored xueya_id was 1, so the new record gets id 2, with the pickers' values 119 and
        // 79.
        assertEquals(listOf(2, 119, 79), listOf(saved.id, saved.ssy, saved.szy))
        assertEquals("正常血压", tab.requireView().text(R.id.tv_xueya_record))
        val dialog = ShadowDialog.getLatestDialog() as XueyaRecordDialog
        dialog.findViewById<View>(R.id.iv_xueya_record_ok).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(add.isFinishing)
    }

    @Test
    fun editingAnOlderRecordKeepsTheIdCounterForTheNextNewOne() {
        val older = bp(1, intArrayOf(2024, 3, 5, 9, 5), 110, 70)
        storeXueya(older, bp(2, intArrayOf(2024, 3, 6, 9, 5), 125, 75))
        LEIDASN.currentRecord = older
        // Saving record 1 again must not lower the counter, so the following new record gets 3,
        // not 2.
        Robolectric.buildActivity(LEIDASN::class.java).setup().get().click(R.id.tv_add_xueya_save)
        newRecordScreen().click(R.id.tv_add_xueya_save)
        assertEquals(listOf(1, 2, 3), loadXueyaRecords().map { it.id }.sorted())
    }

    @Test
    fun bandEdges() {
        val add = newRecordScreen()
        // Each case pins an edge: 179/109 stays in the second stage, 180 systolic alone reaches
        // the third, and 89 systolic is low whether diastolic is 59 or 70.
        val cases = listOf(
            Triple(179 to 109, "高血压二期", R.id.iv_add_xueya_interval_five),
            Triple(180 to 70, "高血压三期", R.id.iv_add_xueya_interval_six),
            Triple(119 to 79, "正常血压", R.id.iv_add_xueya_interval_two),
            Triple(89 to 59, "低血压", R.id.iv_add_xueya_interval_one),
            Triple(89 to 70, "低血压", R.id.iv_add_xueya_interval_one)
        )
        for ((values, band, marker) in cases) {
            add.updateStatus(values.first, values.second)
            assertEquals(band, add.text(R.id.tv_add_xueya_type))
            // The band text is also the assert message, so a failure names its case.
            assertEquals(band, View.VISIBLE, add.findViewById<View>(marker).visibility)
        }
    }

    @Test
    fun bandDialogsOpenAndClose() {
        openTabTwo().requireView().click(R.id.tv_xueya_tip)
        closes(ShadowDialog.getLatestDialog())
        newRecordScreen().click(R.id.tv_add_xueya_xyqk)
        closes(ShadowDialog.getLatestDialog())
    }

    private fun closes(dialog: Dialog) {
        assertTrue(dialog is BloodPressureTypeDialog && dialog.isShowing)
        dialog.findViewById<View>(R.id.iv_xueya_type_close).performClick()
        assertFalse(dialog.isShowing)
    }
}
