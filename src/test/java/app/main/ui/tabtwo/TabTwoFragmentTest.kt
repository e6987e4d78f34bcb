/*
 * Robolectric tests of the blood pressure tab. Each test seeds readings through storeXueya and
 * opens the tab with openTabTwo. It then checks the shown texts, the calendar cell backgrounds and
 * marks, the detail navigation and the month paging. Dates come from the current day, so
 * expectations are computed from today rather than fixed.
 */
package app.main.ui.tabtwo

import testing.*
import android.view.View
import androidx.viewpager.widget.ViewPager
import calendarlib.util.AppUtils as CalendarUtils
import com.mh.blood.leida.R
import com.renmelio.vgtrfd.ppwsas.LEIDASO
import com.renmelio.vgtrfd.ppwsas.bp
import com.renmelio.vgtrfd.ppwsas.openTabTwo
import com.renmelio.vgtrfd.ppwsas.storeXueya
import com.renmelio.vgtrfd.ppwsas.todayAt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabTwoFragmentTest {
    /**
     * Today as y, m, d; every seeded date and expected text is derived from it.
     */
    private val today = CalendarUtils.getCurrentDate()
    /**
     * The drawable resource a view's background was created from, as Robolectric's shadow records
     * it.
     */
    private fun drawn(view: View) = shadowOf(view.background).createdFromResId

    /** A day's cell on the calendar's current month page. */
    private fun cell(tab: TabTwoFragment, day: Int): View {
        // The adapter keeps one grid per page in views, and the pager's current item picks the
        // shown month. Cells are matched by a tag holding their day number; first throws if none
        // matches.
        val grid = tab.calendarAdapter!!.views[tab.requireView().findViewById<ViewPager>(R.id.vp_xueya_calendar).currentItem]
        return (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.tag == day }
    }

    @Test
    fun showsTodaysBandLatestRecordAndCalendarMarksPerBand() {
        // One reading on six other days of this month, one per band, and today's last one at 150/95.
        val days = (1..28).filter { it != today[2] }.take(6)
        // One systolic/diastolic pair per band, in the order of the marks list below, so values[i]
        // lines up with marks[i].
        val values = listOf(85 to 55, 110 to 70, 125 to 75, 145 to 85, 165 to 95, 185 to 100)
        // Ids 1 to 6, each read at 08:00 on its own day.
        val others = days.mapIndexed { i, d -> bp(i + 1, intArrayOf(today[0], today[1], d, 8, 0), values[i].first, values[i].second) }
        // Today's reading gets id 7 at 09:05, the latest one, which the detail check at the end
        // expects.
        storeXueya(*others.toTypedArray(), bp(7, todayAt(9, 5), 150, 95))
        val tab = openTabTwo()
        val v = tab.requireView()
        assertEquals(
            listOf("高血压一期", "您的血压略高，如有不适，请尽快联系医生", "150/95"),
            listOf(R.id.tv_xueya_record, R.id.tv_xueya_record_tip, R.id.tv_xueya_xyz).map { v.text(it) }
        )
        assertEquals(
            listOf("高血压一期", "${today[0]}.${today[1]}.${today[2]} 09:05", "150", "95"),
            listOf(R.id.tv_xueya_record_type, R.id.tv_xueya_record_data, R.id.tv_xueya_record_ssy, R.id.tv_xueya_record_szy).map { v.text(it) }
        )

        // Today's cell background follows the band of today's reading, here stage 1.
        assertEquals(R.drawable.bp_stage1_bg, drawn(cell(tab, today[2]).findViewById(R.id.tv_day)))
        assertEquals(View.VISIBLE, cell(tab, today[2]).findViewById<View>(R.id.tv_day_mark).visibility)
        val marks = listOf(
            R.drawable.bp_low_mark, R.drawable.bp_normal_mark, R.drawable.bp_high_normal_mark,
            R.drawable.bp_stage1_mark, R.drawable.bp_stage2_mark, R.drawable.bp_stage3_mark
        )
        // Each other day's mark follows its reading: 85/55 gives the low mark, 185/100 the stage 3
        // mark.
        assertEquals(marks, days.map { drawn(cell(tab, it).findViewById(R.id.iv_day_mark)) })

        // The latest record card opens the detail screen with that record.
        v.click(R.id.rl_xueya_new_all)
        // Robolectric records started intents; nextStartedActivity is the one the click fired.
        assertEquals(LEIDASO::class.java.name, shadowOf(tab.requireActivity()).nextStartedActivity.component!!.className)
        // 7 is today's reading, not one of the six others.
        assertEquals(7, LEIDASO.currentRecord!!.id)
    }

    @Test
    fun eitherValueBelowItsNormalRangeMakesTheReadingLow() {
        // Another day of this month: the 2nd when today is the 1st, otherwise the 1st.
        val other = if (today[2] == 1) 2 else 1
        // 95/55 is low by its diastolic value only, 85/70 by its systolic only.
        storeXueya(bp(1, intArrayOf(today[0], today[1], other, 8, 0), 95, 55), bp(2, todayAt(9, 5), 85, 70))
        val tab = openTabTwo()
        val v = tab.requireView()
        assertEquals(listOf("低血压", "低血压"), listOf(R.id.tv_xueya_record, R.id.tv_xueya_record_type).map { v.text(it) })
        assertEquals(R.drawable.bp_low_bg, drawn(cell(tab, today[2]).findViewById(R.id.tv_day)))
        assertEquals(R.drawable.bp_low_mark, drawn(cell(tab, other).findViewById(R.id.iv_day_mark)))
    }

    @Test
    fun showsEmptyTextsAndPagesMonthsWithTheArrows() {
        // Nothing is seeded, so every text is expected in its empty state.
        val v = openTabTwo().requireView()
        assertEquals(
            listOf("今日血压待记录", "暂无记录", "--", "暂无记录", "--"),
            listOf(R.id.tv_xueya_record, R.id.tv_xueya_record_tip, R.id.tv_xueya_xyz, R.id.tv_xueya_record_type, R.id.tv_xueya_record_ssy).map { v.text(it) }
        )
        // The month title is y.m without zero padding, e.g. 2024.3.
        assertEquals("${today[0]}.${today[1]}", v.text(R.id.tv_xueya_solar))
        v.click(R.id.iv_xueya_right)
        // December rolls into January of the next year, e.g. 2024.12 becomes 2025.1.
        val next = if (today[1] == 12) "${today[0] + 1}.1" else "${today[0]}.${today[1] + 1}"
        assertEquals(next, v.text(R.id.tv_xueya_solar))
        // Paging back returns to the current month.
        v.click(R.id.iv_xueya_left)
        assertEquals("${today[0]}.${today[1]}", v.text(R.id.tv_xueya_solar))
    }
}
