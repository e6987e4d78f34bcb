package app.ui.main.actions

import android.view.View
import app.ui.actions.bloodsugar.calendar.CalendarView
import com.calendarkit.data.bean.CalendarDay

/**
 * Day choice on the home calendar; the home tab keeps showing today, so a choice changes nothing.
 */
class OnSingleChooseListener(val fragment: HomeFragment) : CalendarView.OnSingleChooseListener {
    override fun onSingleChoose(view: View, date: CalendarDay) {}
}
