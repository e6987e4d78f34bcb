/*
 * Keeps attrsBean as the one source of the range and the chosen day; refresh must run after
 * attrsBean and selectedDate are set, since it builds a fresh CalendarPagerAdapter from them. A
 * page change updates currentPage and reports the position with its (year, month) to the pager
 * listener.
 */
package app.ui.actions.bloodsugar.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import calendarlib.util.AppUtils
import com.calendar.widget.model.AttrsBean
import com.calendarkit.data.bean.CalendarDay

/**
 * Pages month by month between attrsBean.startDate and endDate, one CalendarMonthView per page built by
 * CalendarPagerAdapter. refresh() rebuilds the pages, opening on selectedDate's month.
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    interface OnSingleChooseListener {
        fun onSingleChoose(view: View, date: CalendarDay)
    }

    var attrsBean = AttrsBean()
    /** Month (y, m) the pager opens on; today's month when unset. */
    var selectedDate: IntArray? = null
    /**
     * Mirrors the pager's item: set by refresh and by each page change, so setCurrentPage updates
     * it only through that callback.
     */
    var currentPage = 0
    var pageCount = 0
    private var singleChooseListener: OnSingleChooseListener? = null
    private var pagerChangeListener: ((Int, IntArray) -> Unit)? = null

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                pagerChangeListener?.invoke(
                    position,
                    AppUtils.positionToDate(position, attrsBean.startDate[0], attrsBean.startDate[1])
                )
            }
        })
    }

    /** The chosen day, "y.m.d". */
    fun setLunar(date: String) {
        // Only changes attrsBean; nothing is redrawn here.
        attrsBean.singleDate = AppUtils.parseDate(date)
    }

    fun refresh() {
        val start = attrsBean.startDate
        val end = attrsBean.endDate
        // With a start of 2020/1 and an end of 2020/12 this gives 11 + 1 = 12 pages, and a
        // selected date in 2020/3 opens page 2.
        pageCount = AppUtils.dateToPosition(end[0], end[1], start[0], start[1]) + 1
        val date = selectedDate ?: AppUtils.getCurrentDate()
        val page = AppUtils.dateToPosition(date[0], date[1], start[0], start[1])
        val pagerAdapter = CalendarPagerAdapter(pageCount)
        pagerAdapter.attrsBean = attrsBean
        adapter = pagerAdapter
        // Set directly so it is right even if no page-change event follows.
        currentPage = page
        setCurrentItem(page, false)
    }

    fun setCurrentPage(page: Int, smoothScroll: Boolean) {
        setCurrentItem(page, smoothScroll)
    }

    fun setOnSingleChooseListener(listener: OnSingleChooseListener) {
        singleChooseListener = listener
    }

    fun setOnPagerChangeListener(listener: (Int, IntArray) -> Unit) {
        pagerChangeListener = listener
    }
}
