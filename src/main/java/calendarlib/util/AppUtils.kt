package calendarlib.util

import com.calendarkit.data.bean.CalendarDay
import java.util.Calendar

/**
 * Calendar arithmetic shared by the blood sugar and blood pressure month pagers. Dates are int
 * arrays: y, m (1-12), d.
 */
object AppUtils {

    /**
     * Year and month shown on pager page [position], counted from the start year and month.
     */
    fun positionToDate(position: Int, startYear: Int, startMonth: Int): IntArray {
        // Works in absolute months so the year rolls over: start 1900.1 at position 14 gives
        // 1901.3.
        val months = startYear * 12 + (startMonth - 1) + position
        return intArrayOf(months / 12, months % 12 + 1)
    }

    /**
     * Pager page of year [year] and month [month], counted from the start year and month.
     */
    fun dateToPosition(year: Int, month: Int, startYear: Int, startMonth: Int): Int {
        // Inverse of positionToDate: 1901.3 counted from 1900.1 gives 12 + 3 - 1 = 14.
        return (year - startYear) * 12 + month - startMonth
    }

    /**
     * The cells of one month page, weeks starting on Sunday: the last days of the previous month
     * (type 0) up to the first weekday, the days of the month (type 1), then days of the next month
     * (type 2) to fill the last week.
     */
    fun getMonthDates(year: Int, month: Int, specifyMap: Map<String, String>?): List<CalendarDay> {
        val days = ArrayList<CalendarDay>()
        val first = Calendar.getInstance()
        // clear drops the current time fields, so only the year, the month and day 1 are set.
        first.clear()
        first.set(year, month - 1, 1)
        // Number of leading cells: a month whose 1st is a Wednesday (4) gets 3 days of the
        // previous month.
        val lastCount = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        val lastYear = if (month == 1) year - 1 else year
        val lastMonth = if (month == 1) 12 else month - 1
        val lastMonthDays = getMonthDays(lastYear, lastMonth)
        // Counts down so the previous month's days run in ascending order and end on its last day.
        for (i in lastCount - 1 downTo 0) {
            days.add(CalendarDay(0, intArrayOf(lastYear, lastMonth, lastMonthDays - i)))
        }
        for (d in 1..getMonthDays(year, month)) {
            days.add(CalendarDay(1, intArrayOf(year, month, d)))
        }
        val nextYear = if (month == 12) year + 1 else year
        val nextMonth = if (month == 12) 1 else month + 1
        var d = 1
        // Pads to whole weeks only; a month that already fills whole weeks gets no next-month
        // days.
        while (days.size % 7 != 0) {
            days.add(CalendarDay(2, intArrayOf(nextYear, nextMonth, d++)))
        }
        return days
    }

    fun getMonthDays(year: Int, month: Int): Int {
        val c = Calendar.getInstance()
        c.clear()
        c.set(year, month - 1, 1)
        // getActualMaximum follows leap years: February 2024 gives 29.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /** Today as y, m, d. */
    fun getCurrentDate(): IntArray {
        val c = Calendar.getInstance()
        // Calendar.MONTH is 0-based, hence the +1.
        return intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    fun getTodaySolar() = getCurrentDate()

    fun currentDate() = getCurrentDate()

    /** Now as y, m, d, h, min: the time of a new record. */
    fun getCurrentTime(): IntArray {
        val c = Calendar.getInstance()
        return intArrayOf(
            c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
            c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)
        )
    }

    /** y, m, d as one comparable number, yyyymmdd. */
    fun dateToValue(date: IntArray): Int {
        // Needs month and day below 100 to stay ordered; 2024.3.5 gives 20240305.
        return date[0] * 10000 + date[1] * 100 + date[2]
    }

    fun dateToInt(date: IntArray) = dateToValue(date)

    /** "2024.3" or "2024.3.5" as its numbers. */
    fun parseDate(date: String): IntArray {
        // Throws NumberFormatException on any part that is not an integer.
        return date.split(".").map { it.trim().toInt() }.toIntArray()
    }
}
