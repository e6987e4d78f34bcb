package com.renmelio.vgtrfd.ppwsas

import testing.*
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.main.ui.common.callback.OnXueyaRecordChangeListener
import app.main.ui.tabtwo.TabTwoFragment
import calendarlib.util.AppUtils as CalendarUtils
import com.app.main.feature.model.LEIDAXB
import com.google.gson.Gson
import com.mh.blood.leida.R
import com.renmelio.vgtrfd.LEIDASD
import common.utils.AppUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A record whose day is the first three parts of its time (y, m, d, h, min). */
fun bp(id: Int, time: IntArray, ssy: Int, szy: Int) = LEIDAXB(id, time.copyOf(3), time, ssy, szy)

/**
 * Takes today's year, month and day plus the given hour and minute, so the record falls on the
 * current day whenever the test runs.
 */
fun todayAt(h: Int, min: Int): IntArray = CalendarUtils.getCurrentDate().let { intArrayOf(it[0], it[1], it[2], h, min) }

/** Stores the records as the add screen does, with the last id given. */
fun storeXueya(vararg records: LEIDAXB) {
    AppUtils.putString("xueya", Gson().toJson(records.toList()))
    // "xueya_id" keeps the highest id given; with ids 1 and 2 stored, the next new record gets 3.
    AppUtils.putString("xueya_id", records.maxOf { it.id })
}


/** LEIDASD with its blood pressure tab selected. */
fun openTabTwo(): TabTwoFragment {
    val main = Robolectric.buildActivity(LEIDASD::class.java).setup().get()
    // After the click, the looper is idled so tabTwoFragment exists before it is returned.
    main.findViewById<View>(R.id.ll_two).performClick()
    idle()
    return main.tabTwoFragment!!
}



/** What a screen reports to the tab. */
class Reports : OnXueyaRecordChangeListener {
    /**
     * Reported ids are kept in order; tests compare them with "delete" or "deleteAll".
     */
    val events = ArrayList<String>()
    override fun onItemDelete(itemId: String) {
        events.add(itemId)
    }
}
