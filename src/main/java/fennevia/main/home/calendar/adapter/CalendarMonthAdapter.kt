/*
 * Builds one CalendarGridView per pager page and styles each day cell from stored records. Each
 * page's month comes from its position and attrsBean.startDate, and the month's day list is walked
 * cell by cell. Each cell becomes either a blank placeholder or an inflated day view coloured from
 * the records returned by loadXueyaRecords. Grids removed in destroyItem go into cachedViews, and
 * instantiateItem reuses them first, while views maps each live position to its grid.
 */
package fennevia.main.home.calendar.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.app.main.feature.calendar.CalendarGridView
import com.app.main.feature.model.ItemRecord
import com.calendar.widget.model.AttrsBean as CalendarAttrs
import com.calendarkit.data.bean.CalendarDay
import java.util.LinkedList
import calendarlib.util.AppUtils
import calendarlib.widget.pager.BasePagerAdapter
import app.blood.xueya.action.storage.loadXueyaRecords
import com.mh.blood.leida.R

/**
 * pageCount is returned unchanged by getCount.
 */
class CalendarMonthAdapter(var pageCount: Int) : BasePagerAdapter() {

    /**
     * Pool of detached grids: destroyItem appends at the end and instantiateItem takes from the
     * front, so the oldest grid is reused first.
     */
    val cachedViews = LinkedList<CalendarGridView>()

    /**
     * Holds only pages that are currently instantiated, keyed by pager position.
     */
    val views = SparseArray<CalendarGridView>()
    /**
     * Must be assigned before the first instantiateItem call, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var attrsBean: CalendarAttrs


    override fun getCount(): Int {
        return pageCount
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Identity check works because instantiateItem returns the grid itself as the page key.
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val gridView: CalendarGridView
        gridView = if (cachedViews.isNotEmpty()) {
            cachedViews.removeFirst()
        } else {
            CalendarGridView(container.context)
        }
        // Index 0 and 1 of the result are passed to getMonthDates as its first two arguments.
        var yearMonth = AppUtils.positionToDate(position, attrsBean.startDate[0], attrsBean.startDate[1])
        gridView.setAttrsBean(attrsBean)
        var listcurr = AppUtils.getMonthDates(yearMonth[0], yearMonth[1], attrsBean.specifyMap)

        AppUtils.getMonthDays(yearMonth[0], yearMonth[1])

        // A reused grid still holds the previous month's cells, and they must be cleared so that
        // addView at each index starts from an empty grid.
        if (gridView.childCount > 0) {
            gridView.removeAllViews()
        }
        // These counters are rebuilt in the loop below. For example, two type 0 days and five type
        // 2 days leave selectedPosition at 2 and pendingIndex at 5.
        gridView.selectedPosition = 0
        gridView.pendingIndex = 0
        gridView.selectedDays.clear()

        // Ensures that only the first day matching singleDate becomes the selected view.
        var flag = false
        listcurr.forEachIndexed { index, dayp ->
            // days of type 0 and 2 are counted whether or not they are shown
            if (0 == dayp.type) {
                gridView.selectedPosition++
            }
            if (2 == dayp.type) {
                gridView.pendingIndex++
            }
            when {
                (0 == dayp.type && !gridView.attrs!!.isShowLastNext) -> {
                    gridView.addView(View(gridView.mContext), index)
                }
                (2 == dayp.type && !gridView.attrs!!.isShowLastNext)-> {
                    gridView.addView(View(gridView.mContext), index)
                }
                else -> {
                    val itemView: View = LayoutInflater.from(gridView.mContext).inflate(R.layout.item_calendar_day, null)
                    val dayText = itemView.findViewById<TextView>(R.id.tv_day)
                    val markTxt = itemView.findViewById<TextView>(R.id.tv_day_mark)
                    val markImg = itemView.findViewById<ImageView>(R.id.iv_day_mark)
                    dayText.text = dayp.solar[2].toString()
                    // Called once for each inflated cell, and records match when their data array
                    // equals the day's solar array element by element.
                    val findamts = loadXueyaRecords()



                    val findkey = findamts.filter {it ->
                        it.data.contentEquals(dayp.solar)
                    }

                    // Picks the last matching record in list order. It is -1 when nothing matches
                    // but is only read under isNotEmpty.
                    val latestIndex = findkey.size - 1

                    // Today's cell shows its level as the number's background, and every other day
                    // shows it through the mark image.
                    if (dayp.solar.contentEquals(AppUtils.getCurrentDate())){

                        if (findkey.isNotEmpty()) {
                            // background shade follows the levels of the latest record of the day
                            if (findkey[latestIndex].ssy >= 180 || findkey[latestIndex].szy >= 110) {
                                dayText.setBackgroundResource(R.drawable.bp_stage3_bg)
                            }else if (findkey[latestIndex].ssy >= 160 || findkey[latestIndex].szy >= 100) {
                                dayText.setBackgroundResource(R.drawable.bp_stage2_bg)
                            }else if (findkey[latestIndex].ssy >= 140 || findkey[latestIndex].szy >= 90) {
                                dayText.setBackgroundResource(R.drawable.bp_stage1_bg)
                            }else if (findkey[latestIndex].ssy >= 120 || findkey[latestIndex].szy >= 80) {
                                dayText.setBackgroundResource(R.drawable.bp_high_normal_bg)
                            }else if (findkey[latestIndex].ssy >= 90 && findkey[latestIndex].szy >= 60) {
                                dayText.setBackgroundResource(R.drawable.bp_normal_bg)
                            }else {
                                dayText.setBackgroundResource(R.drawable.bp_low_bg)
                            }
                            dayText.setTextColor(gridView.attrs!!.colorChoose)
                        }else{
                            // Resource id 0 removes any background.
                            dayText.setBackgroundResource(0)
                            dayText.setTextColor(gridView.attrs!!.colorSolar)
                        }
                        // The text mark is shown only on today's cell.
                        markTxt.visibility = View.VISIBLE
                        markImg.visibility = View.GONE

                    }else{
                        if (findkey.isNotEmpty()) {
                            dayText.setBackgroundResource(0)
                            markImg.visibility = View.VISIBLE
                            if (findkey[latestIndex].ssy >= 180 || findkey[latestIndex].szy >= 110) {
                                markImg.setBackgroundResource(R.drawable.bp_stage3_mark)
                            }else if (findkey[latestIndex].ssy >= 160 || findkey[latestIndex].szy >= 100) {
                                markImg.setBackgroundResource(R.drawable.bp_stage2_mark)
                            }else if (findkey[latestIndex].ssy >= 140 || findkey[latestIndex].szy >= 90) {
                                markImg.setBackgroundResource(R.drawable.bp_stage1_mark)
                            }else if (findkey[latestIndex].ssy >= 120 || findkey[latestIndex].szy >= 80) {
                                markImg.setBackgroundResource(R.drawable.bp_high_normal_mark)
                            }else if (findkey[latestIndex].ssy >= 90 && findkey[latestIndex].szy >= 60) {
                                markImg.setBackgroundResource(R.drawable.bp_normal_mark)
                            }else{
                                markImg.setBackgroundResource(R.drawable.bp_low_mark)
                            }
                        }else{
                            // INVISIBLE keeps the image's layout space, while GONE would drop it.
                            markImg.visibility = View.INVISIBLE
                        }
                        dayText.setTextColor(gridView.attrs!!.colorSolar)
                        markTxt.visibility = View.GONE

                    }

                    // Only type 1 days carry their day number as tag. Days outside the disable
                    // range get tag -1 and colorLunar, and are added here, skipping the selection
                    // match.
                    if (dayp.type == 1) {
                        itemView.tag = dayp.solar[2]
                        if (gridView.attrs!!.disableStartDate != null) {
                            // Comparison is strict, so the start and end dates themselves stay
                            // enabled.
                            if (AppUtils.dateToValue(gridView.attrs!!.disableStartDate) > AppUtils.dateToValue(dayp.solar)) {
                                dayText.setTextColor(gridView.attrs!!.colorLunar)
                                itemView.tag = -1
                                gridView.addView(itemView, index)
                                return@forEachIndexed
                            }
                        }
                        if (gridView.attrs!!.disableEndDate != null) {
                            if (AppUtils.dateToValue(gridView.attrs!!.disableEndDate) < AppUtils.dateToValue(dayp.solar)) {
                                dayText.setTextColor(gridView.attrs!!.colorLunar)
                                itemView.tag = -1
                                gridView.addView(itemView, index)
                                return@forEachIndexed
                            }
                        }
                    }
                    // In choose type 0, the one day whose year, month and day all equal singleDate
                    // becomes the grid's selected view. Its text and mark children are cached on
                    // the grid.
                    if (gridView.attrs!!.chooseType == 0) {
                        if (gridView.attrs!!.singleDate != null) {
                            if (!flag && dayp.type == 1) {
                                if (gridView.attrs!!.singleDate[0] == dayp.solar[0]) {
                                    if (gridView.attrs!!.singleDate[1] == dayp.solar[1]) {
                                        if (gridView.attrs!!.singleDate[2] == dayp.solar[2]) {
                                            gridView.selectedView = itemView
                                            gridView.selectedDayText = gridView.selectedView!!.findViewById<TextView>(R.id.tv_day)
                                            gridView.selectedMarkText = gridView.selectedView!!.findViewById<TextView>(R.id.tv_day_mark)
                                            gridView.selectedMarkImage = gridView.selectedView!!.findViewById<ImageView>(R.id.iv_day_mark)
                                            flag = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Inserting at the list index keeps cells in the same order as the day list.
                    gridView.addView(itemView, index)
                }
            }
        }

        // Needed after the children were replaced, so the grid re-measures.
        gridView.requestLayout()
        // Overwrites any older entry for this position.
        views.put(position, gridView)
        container.addView(gridView)
        return gridView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The grid keeps its day cells until it is reused, when instantiateItem clears them.
        val gridView = obj as CalendarGridView
        container.removeView(gridView)
        cachedViews.addLast(gridView)
        views.remove(position)
    }
}
