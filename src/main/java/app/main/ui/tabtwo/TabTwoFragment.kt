/*
 * Shows the blood pressure tab: a header with today's band, tip and reading, a card with the
 * latest stored record, and a month pager over attrsBean's range. refreshStatus fills the header
 * from today's records and then calls showLatestRecord; refreshCalendar rebuilds the pages, and
 * onItemDelete runs both on any reported change. Taps are throttled and routed through runAction
 * or runOnResult.
 */
package app.main.ui.tabtwo

import android.annotation.SuppressLint
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.blood.xueya.action.storage.loadXueyaRecords
import app.feature.main.runAction
import app.feature.main.runOnResult
import app.feature.main.showXtLayer
import app.main.ui.common.callback.OnXueyaRecordChangeListener
import app.ui.base.BaseFragment
import app.util.main.StatusBarUtil
import calendarlib.util.AppUtils as CalendarUtils
import com.app.main.feature.model.LEIDAXB
import com.calendar.widget.model.AttrsBean
import com.jakewharton.rxbinding.view.RxView
import com.mh.blood.leida.R
import common.utils.AppUtils
import fennevia.main.home.calendar.adapter.CalendarMonthAdapter
import kotlinx.android.synthetic.main.fragment_tab_two.*
import java.util.concurrent.TimeUnit

/**
 * Blood pressure tab showing today's status, the latest record and a month calendar marked by band.
 * It is the listener that the add, history and detail screens tell of changes.
 */
class TabTwoFragment : BaseFragment(), OnXueyaRecordChangeListener {

    /**
     * Fixed when the fragment is created; refreshStatus reads the current date afresh, so after
     * midnight the header date and today's records can disagree.
     */
    var today = CalendarUtils.getCurrentDate()
    /**
     * Last stored record as shown on the card, or null when there are none.
     */
    var selectedRecord: LEIDAXB? = null
    /**
     * Shared with the calendar adapter: startDate and endDate bound the pages, and singleDate is
     * set to today below.
     */
    val attrsBean = AttrsBean()
    var calendarAdapter: CalendarMonthAdapter? = null

    /**
     * "add", "delete" and "deleteAll" all rebuild both summaries and the calendar pages.
     */
    override fun onItemDelete(itemId: String) {
        refreshStatus()
        refreshCalendar()
    }

    override fun getLayoutId(): Int = R.layout.fragment_tab_two

    override fun initData() {}

    override fun initViews() {
        // Raised here and cleared by onResume after one showXtLayer call, so that call is tied to
        // view creation rather than every resume.
        AppUtils.putString("is_home_xy", true)
        StatusBarUtil.setTopPadding(requireActivity(), iv_xueya_bg)
        StatusBarUtil.setLightStatus(requireActivity(), true)
        tv_xueya_time.text = "${today[0]}.${today[1]}.${today[2]}"
        tv_xueya_solar.text = "${today[0]}.${today[1]}"
        attrsBean.singleDate = today
        // Positions count months from startDate, so the end month's position plus one is the page
        // count; a twelve-month range ends at 11 and gives 12 pages.
        calendarAdapter = CalendarMonthAdapter(
            CalendarUtils.dateToPosition(
                attrsBean.endDate[0], attrsBean.endDate[1], attrsBean.startDate[0], attrsBean.startDate[1]
            ) + 1
        )
        calendarAdapter!!.attrsBean = attrsBean
        // Keeps the year.month label in step with whichever page the pager lands on, whether by
        // swipe or by arrow.
        vp_xueya_calendar.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val date = CalendarUtils.positionToDate(position, attrsBean.startDate[0], attrsBean.startDate[1])
                tv_xueya_solar.text = "${date[0]}.${date[1]}"
            }
        })
        vp_xueya_calendar.adapter = calendarAdapter
        vp_xueya_calendar.setCurrentItem(
            CalendarUtils.dateToPosition(today[0], today[1], attrsBean.startDate[0], attrsBean.startDate[1]), false
        )
        refreshStatus()

        // throttleFirst passes the first tap and drops any others in the next two seconds.
        RxView.clicks(tv_xueya_tip).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            requireActivity().runAction(ShowDialogAction(this))
        }

        RxView.clicks(iv_xueya_left).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            requireActivity().runAction(EmptyAction)
            // The first month and the last month stop the arrows.
            if (vp_xueya_calendar.currentItem > 0) {
                vp_xueya_calendar.setCurrentItem(vp_xueya_calendar.currentItem - 1, true)
            }
        }
        RxView.clicks(iv_xueya_right).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            requireActivity().runAction(EmptyAction)
            if (vp_xueya_calendar.currentItem < calendarAdapter!!.count - 1) {
                vp_xueya_calendar.setCurrentItem(vp_xueya_calendar.currentItem + 1, true)
            }
        }

        RxView.clicks(tv_xueya_record_more).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            requireActivity().runAction(OpenHistoryAction(this))
        }
        RxView.clicks(rl_xueya_new_all).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // runOnResult runs the action at once; both add controls open the same
            // CreateRecordAction.
            requireActivity().runOnResult(OpenRecordAction(this))
        }
        RxView.clicks(rl_xueya_add_all).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            requireActivity().runOnResult(CreateRecordAction(this))
        }
        RxView.clicks(iv_xueya_jskb_add).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            requireActivity().runOnResult(CreateRecordAction(this))
        }
    }

    /**
     * Rebuilds the month pages so their marks follow the stored records, staying on the same month.
     */
    fun refreshCalendar() {
        // Reassigning an adapter sends a ViewPager back to page 0, so the month is saved first and
        // restored without animation.
        val page = vp_xueya_calendar.currentItem
        vp_xueya_calendar.adapter = calendarAdapter
        vp_xueya_calendar.setCurrentItem(page, false)
    }

    /**
     * Band of a reading, checked from the top: 0 低血压, 1 正常血压, 2 正常偏高, 3 高血压一期,
     * 4 高血压二期, 5 高血压三期.
     */
    fun band(record: LEIDAXB): Int = when {
        // A reading of 185/70 is band 5 on its systolic value alone; 85/95 is band 3, because the
        // high checks run before the low one.
        record.ssy >= 180 || record.szy >= 110 -> 5
        record.ssy >= 160 || record.szy >= 100 -> 4
        record.ssy >= 140 || record.szy >= 90 -> 3
        record.ssy >= 120 || record.szy >= 80 -> 2
        // Only readings below every high threshold reach this check; 110/70 falls through to band
        // 1.
        record.ssy < 90 || record.szy < 60 -> 0
        else -> 1
    }

    /**
     * Fills the latest record card from the last stored record; the add control shown follows the
     * "isFirstXueYa" flag.
     */
    @SuppressLint("SetTextI18n")
    fun showLatestRecord() {
        val records = loadXueyaRecords()
        // True shows the small add icon and hides the add block, false the reverse; both open
        // CreateRecordAction.
        if (AppUtils.getBoolean("isFirstXueYa")) {
            rl_xueya_add_all.visibility = View.GONE
            iv_xueya_jskb_add.visibility = View.VISIBLE
        } else {
            rl_xueya_add_all.visibility = View.VISIBLE
            iv_xueya_jskb_add.visibility = View.GONE
        }
        if (records.isNotEmpty()) {
            selectedRecord = records[records.size - 1]
            // The record's time must hold at least five numbers: the date as [0].[1].[2] and the
            // clock as [3]:[4], zero padded, so 9 and 5 show as 09:05.
            val t = selectedRecord!!.time!!
            tv_xueya_record_color.setBackgroundResource(MARKS[band(selectedRecord!!)])
            tv_xueya_record_type.text = NAMES[band(selectedRecord!!)]
            tv_xueya_record_data.text = "${t[0]}.${t[1]}.${t[2]} ${"%02d".format(t[3])}:${"%02d".format(t[4])}"
            tv_xueya_record_ssy.text = "${selectedRecord!!.ssy}"
            tv_xueya_record_szy.text = "${selectedRecord!!.szy}"
        } else {
            selectedRecord = null
            tv_xueya_record_color.setBackgroundResource(0)
            tv_xueya_record_type.text = "暂无记录"
            tv_xueya_record_data.text = ""
            tv_xueya_record_ssy.text = "--"
            tv_xueya_record_szy.text = "--"
        }
    }

    /**
     * Sets the header from today's last record, then the latest record card.
     */
    @SuppressLint("SetTextI18n")
    fun refreshStatus() {
        // Matches records whose date array equals today's by content, since == on arrays would
        // compare references.
        val data = loadXueyaRecords().filter { it.data.contentEquals(CalendarUtils.getCurrentDate()) }
        if (data.isNotEmpty()) {
            // The last of today's records sets the header, while the card shows the last record
            // overall.
            tv_xueya_record.text = NAMES[band(data.last())]
            tv_xueya_record_tip.text = TIPS[band(data.last())]
            tv_xueya_xyz.text = "${data.last().ssy}/${data.last().szy}"
        } else {
            tv_xueya_record.text = "今日血压待记录"
            tv_xueya_record_tip.text = "暂无记录"
            tv_xueya_xyz.text = "--"
        }
        showLatestRecord()
    }

    override fun onResume() {
        super.onResume()
        if (AppUtils.getBoolean("is_home_xy")) {
            AppUtils.putString("is_home_xy", false)
            requireActivity().showXtLayer(fy_xy)
        }
    }

    /**
     * NAMES, TIPS and MARKS are indexed by band(), so each needs six entries in the order 0 to 5.
     */
    companion object {
        val NAMES = arrayOf("低血压", "正常血压", "正常偏高", "高血压一期", "高血压二期", "高血压三期")
        val TIPS = arrayOf(
            "您的血压偏低，如有不适，请尽快联系医生",
            "您今天的血压状态很好，尽量保持哦",
            "您的血压略高，如有不适，请尽快联系医生",
            "您的血压略高，如有不适，请尽快联系医生",
            "您的血压偏高，如有不适，请尽快联系医生",
            "您的血压偏高，如有不适，请尽快联系医生"
        )
        val MARKS = intArrayOf(
            R.drawable.bp_low_mark, R.drawable.bp_normal_mark, R.drawable.bp_high_normal_mark,
            R.drawable.bp_stage1_mark, R.drawable.bp_stage2_mark, R.drawable.bp_stage3_mark
        )
    }
}
