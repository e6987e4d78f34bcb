package com.renmelio.vgtrfd.uwsazx

import testing.*
import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.actions.bloodsugar.data.loadXueTang
import app.ui.main.actions.HomeFragment
import app.ui.main.actions.listener.OnXuetangRecordChangeListener
import calendarlib.util.AppUtils as CalendarUtils
import com.google.gson.Gson
import com.renmelio.vgtrfd.LEIDASD
import com.renmelio.vgtrfd.uwsazx.kjuwsa.BloodSugarRecord
import common.utils.AppUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A reading dated by the first three parts of its time (y, m, d, h, min). */
fun sugar(id: Int, time: IntArray, xtz: Double) = BloodSugarRecord(id, time.copyOf(3), time, xtz)

/**
 * Today's y, m and d from the calendar library, with the given hour and minute.
 */
fun sugarToday(id: Int, h: Int, min: Int, xtz: Double) =
    sugar(id, CalendarUtils.getCurrentDate().let { intArrayOf(it[0], it[1], it[2], h, min) }, xtz)

/** Stores the readings as the add screen does, with the last id given. */
fun storeXueTang(vararg records: BloodSugarRecord) {
    AppUtils.putString("XueTang", Gson().toJson(records.toList()))
    // Needs at least one record, as maxOf throws on none. The counter is the highest id, so ids 1
    // and 3 leave the next new reading at 4.
    AppUtils.putString("xuetang_id", records.maxOf { it.id })
}

fun storedIds() = loadXueTang().map { it.id }


/** LEIDASD on its first tab. */
fun openHome(): HomeFragment {
    val main = Robolectric.buildActivity(LEIDASD::class.java).setup().get()
    // Runs posted work so the home fragment exists before it is read.
    idle()
    return main.homeFragment!!
}



/** What a screen reports to the home tab. */
class Reports : OnXuetangRecordChangeListener {
    val events = ArrayList<String>()
    override fun onResult(status: String) {
        events.add(status)
    }
}
