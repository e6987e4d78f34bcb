/*
 * Checks the home screen's blood-sugar summary, latest-record card and month calendar, using
 * helpers from the testing package to store records and open the home fragment. today holds the
 * current year, month and day at indices 0, 1 and 2, and expected texts and calendar cells are
 * built from it. Background checks compare the drawable resource id each view's background was
 * created from, which shows the band style that was applied.
 */
package app.ui.main.actions

import testing.*
import android.view.View
import app.ui.actions.bloodsugar.calendar.CalendarPagerAdapter
import app.ui.actions.bloodsugar.calendar.CalendarView
import app.ui.blood.popup.dialog.XueTangInfoDialog
import calendarlib.util.AppUtils as CalendarUtils
import com.mh.blood.leida.R
import com.renmelio.vgtrfd.uwsazx.*
import common.utils.AppUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val today = CalendarUtils.getCurrentDate()
    /**
     * Gives the resource id the view's background drawable was created from, so the band style can
     * be compared.
     */
    private fun drawn(view: View) = shadowOf(view.background).createdFromResId
    private fun View.shown(id: Int) = findViewById<View>(id).visibility

    /** A day's cell on the calendar's current month page. */
    private fun View.cell(day: Int): View {
        val cv = findViewById<CalendarView>(R.id.cv_xuetang_calendar)
        // Only the grid of the page at currentItem is searched, taken from the adapter's view map.
        val grid = (cv.adapter as CalendarPagerAdapter).viewMap[cv.currentItem]
        // first throws if no child has the day as its tag.
        return (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.tag == day }
    }

    @Test
    fun showsTodaysLastReadingLatestCardAndCalendarColours() {
        // Picks another day of this month: the 2nd when today is the 1st, otherwise the 1st.
        val other = if (today[2] == 1) 2 else 1
        // Today's 9:05 reading of 5.5 is the latest, so it fills the summary and the card instead
        // of the earlier 7.0 or the 3.9 on the other day.
        storeXueTang(sugar(1, intArrayOf(today[0], today[1], other, 8, 0), 3.9), sugarToday(2, 7, 0, 7.0), sugarToday(3, 9, 5, 5.5))
        AppUtils.putString("isFirstXueTang", true)
        val v = openHome().requireView()
        assertEquals(listOf("正常血糖", "您今天的血糖状态很好，尽量保持哦", "5.5"),
            listOf(R.id.tv_xuetang_record, R.id.tv_xuetang_record_tip, R.id.tv_xuetang_xtz).map { v.text(it) })
        assertEquals(R.drawable.home_xuetang_bg_ss, drawn(v.findViewById(R.id.iv_xuetang_bg)))
        assertEquals(listOf("正常血糖", "${today[0]}.${today[1]}.${today[2]} 09:05", "5.5"),
            listOf(R.id.tv_xuetang_record_type, R.id.tv_xuetang_record_data, R.id.tv_xuetang_record_xtz).map { v.text(it) })
        assertEquals(R.drawable.draw_tv_home_record_ss, drawn(v.findViewById(R.id.tv_xuetang_record_color)))
        // With a reading today, the add-all row hides and the small add icon shows.
        assertEquals(View.GONE to View.VISIBLE, v.shown(R.id.rl_xuetang_add_all) to v.shown(R.id.iv_xuetang_jskb_add))

        assertEquals(R.drawable.shape_xuetang_itemtoday_normal, drawn(v.cell(today[2]).findViewById(R.id.dayView)))
        assertEquals(View.VISIBLE, v.cell(today[2]).shown(R.id.todayLabel))
        // The other day's 3.9 draws its cell with the down style.
        assertEquals(R.drawable.shape_xuetang_itemtoday_down, drawn(v.cell(other).findViewById(R.id.icon)))
        assertEquals("${today[0]}.${today[1]}", v.text(R.id.tv_xuetang_solar))
    }

    @Test
    fun readingsBetweenTheBandEdgesCountAsNormal() {
        val other = if (today[2] == 1) 2 else 1
        // 3.95 and 6.15 fall between 3.9 (drawn as low above) and 6.2 (high on the detail screen),
        // and both must count as normal rather than falling into a gap between bands.
        storeXueTang(sugar(1, intArrayOf(today[0], today[1], other, 8, 0), 3.95), sugarToday(2, 9, 5, 6.15))
        val v = openHome().requireView()
        assertEquals(listOf("正常血糖", "正常血糖"), listOf(R.id.tv_xuetang_record, R.id.tv_xuetang_record_type).map { v.text(it) })
        assertEquals(R.drawable.home_xuetang_bg_ss, drawn(v.findViewById(R.id.iv_xuetang_bg)))
        assertEquals(R.drawable.draw_tv_home_record_ss, drawn(v.findViewById(R.id.tv_xuetang_record_color)))
        assertEquals(R.drawable.shape_xuetang_itemtoday_normal, drawn(v.cell(today[2]).findViewById(R.id.dayView)))
        assertEquals(R.drawable.shape_xuetang_itemtoday_normal, drawn(v.cell(other).findViewById(R.id.icon)))
    }

    @Test
    fun withNoRecordsShowsPlaceholdersAndArrowsPageMonthsUpToTheEnds() {
        val v = openHome().requireView()
        assertEquals(listOf("今日血糖待记录", "暂无记录", "--", "暂无记录", "", "--"),
            listOf(R.id.tv_xuetang_record, R.id.tv_xuetang_record_tip, R.id.tv_xuetang_xtz,
                R.id.tv_xuetang_record_type, R.id.tv_xuetang_record_data, R.id.tv_xuetang_record_xtz).map { v.text(it) })
        assertEquals(View.VISIBLE to View.GONE, v.shown(R.id.rl_xuetang_add_all) to v.shown(R.id.iv_xuetang_jskb_add))

        val cv = v.findViewById<CalendarView>(R.id.cv_xuetang_calendar)
        // Pages run from 0 to pageCount - 1, which here spans 1900.1 to 2049.12.
        val last = cv.pageCount - 1
        cv.setCurrentPage(last, false)
        v.click(R.id.iv_xuetang_right)
        // Tapping right on the last page stays there.
        assertEquals(last to "2049.12", cv.currentItem to v.text(R.id.tv_xuetang_solar))
        v.click(R.id.iv_xuetang_left)
        assertEquals(last - 1 to "2049.11", cv.currentItem to v.text(R.id.tv_xuetang_solar))
        Thread.sleep(1100) // the arrows take one tap a second
        cv.setCurrentPage(0, false)
        v.click(R.id.iv_xuetang_left)
        // Tapping left on the first page stays there.
        assertEquals(0 to "1900.1", cv.currentItem to v.text(R.id.tv_xuetang_solar))
        v.click(R.id.iv_xuetang_right)
        assertEquals(1 to "1900.2", cv.currentItem to v.text(R.id.tv_xuetang_solar))
    }

    @Test
    fun bandInfoDialogsOpenAndClose() {
        val home = openHome()
        home.requireView().click(R.id.tv_xuetang_tip)
        val dialog = latestDialog()
        assertTrue(dialog is XueTangInfoDialog && dialog.isShowing)
        dialog.click(R.id.iv_xuetang_type_close)
        assertFalse(dialog.isShowing)

        home.requireView().click(R.id.rl_xuetang_add_all)
        // LEIDASQ is built directly rather than from the tap's intent, and its type-info control
        // must open the same dialog class.
        val add = Robolectric.buildActivity(LEIDASQ::class.java).setup().get()
        add.click(R.id.tv_add_xuetang_xtqk)
        val info = latestDialog()
        assertTrue(info is XueTangInfoDialog && info.isShowing)
        info.click(R.id.iv_xuetang_type_close)
        assertFalse(info.isShowing)
    }
}
