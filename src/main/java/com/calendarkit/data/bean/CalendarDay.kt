package com.calendarkit.data.bean

/**
 * One cell of a month page: type 0 a day of the previous month, 1 of this month, 2 of the next;
 * solar is y, m, d.
 */
class CalendarDay(var type: Int, var solar: IntArray)
