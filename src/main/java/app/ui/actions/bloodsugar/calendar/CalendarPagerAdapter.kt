/*
 * Supplies month pages to a calendar pager, each page a CalendarMonthView holding one child view
 * per date that AppUtils.getMonthDates returns for the page's year and month. Days with stored
 * blood-sugar records are coloured by the last matching record, using the same 3.9 and 6.2 bands
 * as the list adapter. Pages removed in destroyItem go into recycledViews and are reused by
 * instantiateItem, which clears them first; viewMap maps each live position to its page. attrsBean
 * is lateinit and must be set before the first instantiateItem call.
 */
package app.ui.actions.bloodsugar.calendar

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.vgtrfd.uwsazx.kjuwsa.BloodSugarRecord
import com.renmelio.vgtrfd.uwsazx.xcdesa.CalendarMonthView
import com.calendar.widget.model.AttrsBean
import java.util.LinkedList
import calendarlib.util.AppUtils
import app.ui.actions.bloodsugar.data.loadXueTang
import calendarlib.widget.pager.BasePagerAdapter
import com.mh.blood.leida.R

open class CalendarPagerAdapter(var pageCount: Int) : BasePagerAdapter() {

    lateinit var attrsBean: AttrsBean
    /**
     * Pool of detached pages, filled at the tail by destroyItem and drained from the head by
     * instantiateItem.
     */
    var recycledViews = LinkedList<CalendarMonthView>()
    /**
     * Holds only pages that are currently attached, keyed by pager position.
     */
    var viewMap = SparseArray<CalendarMonthView>()


    override fun destroyItem(parent: ViewGroup, position: Int, obj: Any) {
        val calendarView = obj as CalendarMonthView
        // Detaching comes first because a view that still has a parent cannot be added to the
        // pager again when it is reused.
        parent.removeView(calendarView)
        recycledViews.addLast(calendarView)
        viewMap.remove(position)
    }

    override fun getCount(): Int {
        return pageCount
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // An identity match works because instantiateItem returns the page view itself as the key
        // object.
        return view === obj
    }

    override fun instantiateItem(pager: ViewGroup, currentPostion: Int): Any {
        val calendarView: CalendarMonthView = if (recycledViews.isNotEmpty()) {
            recycledViews.removeFirst()
        } else {
            CalendarMonthView(pager.context)  // Create a new one if no recycled views available
        }

        // Maps the pager position to a year and month from the first two entries of startDate; a
        // null startDate throws.
        val ymd =
            AppUtils.positionToDate(currentPostion, attrsBean.startDate!![0], attrsBean.startDate!![1])
        calendarView.attrsBean = attrsBean
        val currentDates =
            AppUtils.getMonthDates(ymd[0], ymd[1], attrsBean.specifyMap)
        AppUtils.getMonthDays(ymd[0], ymd[1])

        //重置当前view
        if (calendarView.childCount > 0)
            calendarView.removeAllViews()
        calendarView.currentMonth = 0
        calendarView.dayIndex = 0
        /**
         * 开始生成日期页面
         */
        var indexOfChooseSingle = 0
        calendarView.selectedDays.clear()
        for ((index, bean) in currentDates.withIndex()) {
            if (bean.type === 0) {
                // Counts leading cells of type 0, while dayIndex below counts trailing cells of
                // type 2.
                calendarView.currentMonth += 1
                // 显示上月结尾的一些日期
                if (!calendarView.attrsBean!!.isShowLastNext) {
                    // An empty View fills the grid position when dates from neighbouring months
                    // are hidden.
                    calendarView.addView(View(calendarView.mContext), index)
                    continue
                }
            }
            if (bean.type === 2) {
                calendarView.dayIndex += 1
                // 显示下月开头的一些日期
                if (!calendarView.attrsBean!!.isShowLastNext) {
                    calendarView.addView(View(calendarView.mContext), index)
                    continue
                }
            }

            val view = LayoutInflater.from(calendarView.mContext)
                .inflate(R.layout.view_date_container, null)  // 初始化具体某一个日期
            val dayView = view.findViewById<TextView>(R.id.dayView)
            val todayLabel = view.findViewById<TextView>(R.id.todayLabel)
            val icon = view.findViewById<ImageView>(R.id.icon)

            dayView.text = bean.solar[2].toString()
            // 取出该日期的血糖记录，以最后一条为准
            var list = loadXueTang();
            var res = ArrayList<BloodSugarRecord>()
            list.forEach {
                // Matches records whose data array equals this cell's solar array element by
                // element.
                if (it.data.contentEquals(bean.solar)) {
                    res.add(it)
                }
            }
            // Index of the last matched record in stored order, e.g. 2 when three records match;
            // it is -1 when none match, but it is then never read.
            var curData = res.size - 1
            // Today's cell shows the band on its day background along with the today label; other
            // days show the band on the icon instead.
            if (bean.solar.contentEquals(AppUtils.getTodaySolar())) {
                if (res.isNotEmpty()) {
                    if (res[curData].xtz <= 3.9) {
                        dayView.setBackgroundResource(R.drawable.shape_xuetang_itemtoday_down)
                    } else if (3.9 < res[curData].xtz && res[curData].xtz < 6.2) {
                        dayView.setBackgroundResource(R.drawable.shape_xuetang_itemtoday_normal)
                    } else {
                        dayView.setBackgroundResource(R.drawable.shape_xuetang_itemtoday_up)
                    }
                    dayView.setTextColor(calendarView.attrsBean!!.colorChoose)
                } else {
                    dayView.setTextColor(calendarView.attrsBean!!.colorSolar)
                    dayView.setBackgroundResource(0)
                }
                todayLabel.visibility = View.VISIBLE
                icon.visibility = View.GONE
            } else {
                /** 有血糖记录时显示图标 **/
                if (res.isNotEmpty()) {
                    dayView.setBackgroundResource(0)
                    icon.visibility = View.VISIBLE
                    if (res[curData].xtz <= 3.9) {
                        icon.setBackgroundResource(R.drawable.shape_xuetang_itemtoday_down)
                    } else if (3.9 < res[curData].xtz && res[curData].xtz < 6.2) {
                        icon.setBackgroundResource(R.drawable.shape_xuetang_itemtoday_normal)
                    } else {
                        icon.setBackgroundResource(R.drawable.shape_xuetang_itemtoday_up)
                    }
                } else {
                    // INVISIBLE, not GONE, keeps the icon's space so that cells without records
                    // line up with the others.
                    icon.visibility = View.INVISIBLE
                }
                dayView.setTextColor(calendarView.attrsBean!!.colorSolar)
                todayLabel.visibility = View.GONE
            }
            if (bean.type === 1) {
                // Only current-month cells (type 1) get the day number as a tag; cells outside the
                // disable range get -1 instead and skip the single-choice check.
                view.tag = bean.solar[2]
                /**
                 * 在禁用日期之前
                 */
                if (calendarView.attrsBean!!.disableStartDate != null) {
                    if (AppUtils.dateToInt(calendarView.attrsBean!!.disableStartDate) > AppUtils.dateToInt(bean.solar)) {
                        dayView.setTextColor(calendarView.attrsBean!!.colorLunar)
                        view.tag = -1
                        calendarView.addView(view, index)
                        continue
                    }
                }
                /**
                 * 在禁用日期之后
                 */
                if (calendarView.attrsBean!!.disableEndDate != null) {
                    if (AppUtils.dateToInt(calendarView.attrsBean!!.disableEndDate) < AppUtils.dateToInt(bean.solar)) {
                        dayView.setTextColor(calendarView.attrsBean!!.colorLunar)
                        view.tag = -1
                        calendarView.addView(view, index)
                        continue
                    }
                }
            }


            /**
             * 单选时，记录与 singleDate 相同的日期视图
             */
            if (calendarView.attrsBean!!.chooseType === 0 &&
                calendarView.attrsBean!!.singleDate != null &&
                indexOfChooseSingle == 0 &&
                bean.type === 1
            ) {
                if (calendarView.attrsBean!!.singleDate!![0] == bean.solar[0] &&
                    calendarView.attrsBean!!.singleDate!![1] == bean.solar[1] &&
                    calendarView.attrsBean!!.singleDate!![2] == bean.solar[2]
                ) {
                    calendarView.todayView = view
                    calendarView.weekLabel = view.findViewById(R.id.todayLabel)
                    calendarView.monthTitle = view.findViewById(R.id.dayView)
                    calendarView.arrowIcon = view.findViewById(R.id.icon)
                    indexOfChooseSingle = 1
                }
            }

            calendarView.addView(view, index)
        }

        // Children were added after any earlier layout pass, so a new pass is requested.
        calendarView.requestLayout()

        viewMap.put(currentPostion, calendarView)

        pager.addView(calendarView)
        return calendarView
    }

}
