/*
 * Robolectric tests for LEIDASQ, which adds or edits a reading chosen on a value picker. They
 * cover opening it from the home tab, the band that follows the picker's value, and how saving
 * assigns ids. storeXueTang seeds both the JSON records under XueTang and the last id given under
 * xuetang_id before the home tab opens. Saving notifies the home fragment, and the tests read its
 * refreshed summary on that same instance.
 */
package com.renmelio.vgtrfd.uwsazx

import testing.*
import android.view.View
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import app.ui.actions.bloodsugar.data.loadXueTang
import calendarlib.util.AppUtils as CalendarUtils
import com.mh.blood.leida.R
import common.utils.AppUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LEIDASQTest {
    private val today = CalendarUtils.getCurrentDate()

    /** Taps the picker's next or previous label until each label shows, as a user would. */
    private fun pick(picker: NumberPickerView, vararg labels: String, each: () -> Unit = {}) {
        for (label in labels) {
            // displayedValues is indexed from 0 while value starts at minValue, so the label's
            // index is shifted by minValue to get the value to reach.
            val target = picker.displayedValues.indexOf(label) + picker.minValue
            // Child 2 is clicked to step up and child 0 to step down. Each click moves one step,
            // so every value in between is passed on the way.
            while (picker.value != target) picker.getChildAt(if (picker.value < target) 2 else 0).performClick()
            // The callback runs at each label reached, so callers can record what the screen shows
            // at every stop.
            each()
        }
    }

    @Test
    fun addFromHomeSavesNextIdAndRefreshesHome() {
        // One stored reading with id 1 leaves the counter at 1.
        storeXueTang(sugar(1, intArrayOf(2024, 3, 5, 9, 5), 5.0))
        val home = openHome()
        home.requireView().click(R.id.rl_xuetang_add_all)
        val started = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(LEIDASQ::class.java.name, started.component!!.className)
        val add = Robolectric.buildActivity(LEIDASQ::class.java, started).setup().get()
        // The date label is today's year.month.day with no zero padding.
        assertEquals("${today[0]}.${today[1]}.${today[2]}", add.text(R.id.iv_add_xuetang_data))
        val picker = add.findViewById<NumberPickerView>(R.id.picker_add_xuetang_xtz)
        assertArrayEquals(add.resources.getStringArray(R.array.xuetang_display), picker.displayedValues)
        // A new reading starts at 4.5; the picker shows the label that a save stores.
        val shown = picker.displayedValues[picker.value - picker.minValue]
        add.click(R.id.tv_add_xuetang_save)

        val saved = loadXueTang().last()
        // The counter was 1, so the new reading gets id 2 and goes after the first.
        assertEquals(listOf(1, 2), storedIds())
        assertEquals("4.5", shown)
        // The stored value equals the shown label read as a number, 4.5, with no tolerance.
        assertEquals(shown.toDouble(), saved.xtz, 0.0)
        assertArrayEquals(today, saved.data)
        // The home tab refreshes from the save: normal band and 4.5.
        assertEquals(listOf("正常血糖", "4.5"), listOf(R.id.tv_xuetang_record, R.id.tv_xuetang_xtz).map { home.requireView().text(it) })
        val done = latestDialog()
        done.click(R.id.iv_xuetang_record_ok)
        assertFalse(done.isShowing)
        // The add screen is finishing once the done dialog is closed.
        assertTrue(add.isFinishing)

        // After the first save the home tab shows the quick-add button instead of the add card.
        assertEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.iv_xuetang_jskb_add).visibility)
        home.requireView().click(R.id.iv_xuetang_jskb_add)
        assertEquals(LEIDASQ::class.java.name, shadowOf(home.requireActivity()).nextStartedActivity.component!!.className)
    }

    @Test
    fun bandFollowsThePickerAcrossTheEdges() {
        openHome().requireView().click(R.id.rl_xuetang_add_all)
        // Built without the intent the click started; only what the click left behind is used.
        val add = Robolectric.buildActivity(LEIDASQ::class.java).setup().get()
        val markers = listOf(R.id.iv_add_xuetang_interval_one, R.id.iv_add_xuetang_interval_two, R.id.iv_add_xuetang_interval_three)
        // Lists band text, detail text, then the ids of the visible markers, which is why the list
        // holds Any.
        fun shown() = listOf(add.text(R.id.tv_add_xuetang_type), add.text(R.id.tv_add_xuetang_type_details)) +
            markers.filter { add.findViewById<View>(it).visibility == View.VISIBLE }
        // A fresh screen starts at 4.5, which is in the normal band with the middle marker.
        assertEquals(listOf("正常血糖", "空腹血糖：4.0-6.1 mmol/L", R.id.iv_add_xuetang_interval_two), shown())
        val seen = ArrayList<List<Any>>()
        // 3.9 and 4.0 sit on either side of the low edge, and 6.1 and 6.2 on either side of the
        // high edge, so the band must switch between each pair.
        pick(add.findViewById(R.id.picker_add_xuetang_xtz), "3.9", "4.0", "6.1", "6.2") { seen.add(shown()) }
        assertEquals(listOf(
            listOf("低血糖", "空腹血糖：<=3.9 mmol/L", markers[0]),
            listOf("正常血糖", "空腹血糖：4.0-6.1 mmol/L", markers[1]),
            listOf("正常血糖", "空腹血糖：4.0-6.1 mmol/L", markers[1]),
            listOf("高血糖", "空腹血糖：>=6.2 mmol/L", markers[2])), seen)
        add.click(R.id.tv_add_xuetang_save)
        // The picker was left on 6.2 by the last step above, and that is the value stored.
        assertEquals(6.2, loadXueTang().last().xtz, 0.0)
    }

    @Test
    fun editingAnOlderRecordKeepsTheIdCounterForTheNextNewOne() {
        val older = sugar(1, intArrayOf(2024, 3, 5, 9, 5), 5.0)
        storeXueTang(older, sugar(2, intArrayOf(2024, 3, 6, 9, 5), 5.5))
        val home = openHome()
        // Opening with an existing record edits it, and saving keeps its id, 1.
        LEIDASQ.start(home.requireActivity(), older, null)
        Robolectric.buildActivity(LEIDASQ::class.java).setup().get().click(R.id.tv_add_xuetang_save)
        // A reading with id 0 is saved as a new record.
        LEIDASQ.start(home.requireActivity(), sugarToday(0, 8, 0, 0.0), null)
        Robolectric.buildActivity(LEIDASQ::class.java).setup().get().click(R.id.tv_add_xuetang_save)
        // The edit used no id, so the new reading gets 3. The ids are sorted because an edit may
        // change where a record sits in storage.
        assertEquals(listOf(1, 2, 3), storedIds().sorted())
    }

    @Test
    fun anEmptyStoredStringReadsAsNoRecordsAndIdsStartAgainAtOne() {
        AppUtils.putString("XueTang", "")
        // The counter of 5 is left in place to show that an empty store ignores it.
        AppUtils.putString("xuetang_id", 5)
        val home = openHome()
        // With no readings, the home tab shows its pending text.
        assertEquals("今日血糖待记录", home.requireView().text(R.id.tv_xuetang_record))
        home.requireView().click(R.id.rl_xuetang_add_all)
        Robolectric.buildActivity(LEIDASQ::class.java).setup().get().click(R.id.tv_add_xuetang_save)
        // With an empty store, ids restart at 1 rather than 6.
        assertEquals(listOf(1), storedIds())
    }
}
