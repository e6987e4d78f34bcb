package app.ui.main.actions

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import app.feature.main.runAction
import app.feature.main.runOnResult
import app.feature.main.showXtLayer
import app.ui.actions.*
import app.ui.actions.bloodsugar.data.loadXueTang
import app.ui.main.actions.listener.OnXuetangRecordChangeListener
import app.ui.base.BaseFragment
import app.util.main.StatusBarUtil
import com.jakewharton.rxbinding.view.RxView
import com.renmelio.vgtrfd.ppwsds.LEIDASU as LEIDASL
import com.renmelio.vgtrfd.uwsazx.kjuwsa.BloodSugarRecord
import com.mh.blood.leida.R
import common.utils.AppUtils
import calendarlib.util.AppUtils as CalendarUtils
import kotlinx.android.synthetic.main.fragment_home.*
import java.util.concurrent.TimeUnit

class HomeFragment : BaseFragment(), OnXuetangRecordChangeListener {

    /**
     * Captured once when the fragment is created, so the header date, month label and calendar
     * selection keep this value even if the day changes while the fragment lives; its first three
     * elements are joined with dots for display.
     */
    var today = CalendarUtils.currentDate()
    /**
     * Set by showLatestRecord to the final element of loadXueTang(), or to null when nothing is
     * stored.
     */
    var lastRecord: BloodSugarRecord? = null

    /**
     * The status argument is ignored: the header status, latest-record card and calendar selection
     * are all rebuilt from stored records and the today field.
     */
    override fun onResult(status: String) {
        refreshStatus()
        showLatestRecord()
        cv_xuetang_calendar.selectedDate = CalendarUtils.parseDate("${today[0]}.${today[1]}")
        cv_xuetang_calendar.setLunar("${today[0]}.${today[1]}.${today[2]}")
        cv_xuetang_calendar.refresh()
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initData() {}

    override fun initViews() {
        // Raises the flag that onResume reads, so showXtLayer runs on the first resume after these
        // views are built.
        AppUtils.putString("is_home_xt", true)
        StatusBarUtil.setTopPadding(requireActivity(), iv_xuetang_bg)
        StatusBarUtil.setLightStatus(requireActivity(), true)
        tv_xuetang_time.text = "${today[0]}.${today[1]}.${today[2]}"
        tv_xuetang_solar.text = "${today[0]}.${today[1]}"
        cv_xuetang_calendar.selectedDate = CalendarUtils.parseDate("${today[0]}.${today[1]}")
        cv_xuetang_calendar.setLunar("${today[0]}.${today[1]}.${today[2]}")
        cv_xuetang_calendar.refresh()
        refreshStatus()
        showLatestRecord()
        // Day taps go to OnSingleChooseListener, which gets this fragment as its listener; paging
        // only rewrites the month label from the new page's date array.
        cv_xuetang_calendar.setOnSingleChooseListener(OnSingleChooseListener(this))
        cv_xuetang_calendar.setOnPagerChangeListener { _, date ->
            tv_xuetang_solar.text = "${date[0]}.${date[1]}"
        }


        // throttleFirst keeps the first click and drops any others for two seconds, so a quick
        // double tap opens a single dialog.
        RxView.clicks(tv_xuetang_tip).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            requireActivity().runAction(
                ShowDialogAction(this)
            )
        }

        RxView.clicks(iv_xuetang_left).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            requireActivity().runAction(
                NoopAction
            )
            val calendar = cv_xuetang_calendar;
            val currentPage = calendar.currentPage;
            // Page 0 is the lower bound, so the left arrow does nothing there; the right arrow
            // stops at pageCount - 1 in the same way.
            if (currentPage > 0) {
                // 跳转到上一个月
                calendar.currentPage = currentPage - 1
                calendar.setCurrentPage(calendar.currentPage, true);
            }

        }
        RxView.clicks(iv_xuetang_right).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            requireActivity().runAction(
                PassThroughAction
            )
            val calendar = cv_xuetang_calendar;
            val currentPage = calendar.currentPage;
            if (currentPage < calendar.pageCount - 1) {
                // 跳转到下一个月
                calendar.currentPage = currentPage + 1
                calendar.setCurrentPage(calendar.currentPage, true);
            }
        }

        RxView.clicks(tv_xuetang_record_more).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            requireActivity().runAction(
                OpenXueTangHistoryAction(this)
            )
        }


        RxView.clicks(rl_xuetang_new_all).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // Unlike the tip, arrows and history entry, these three taps go through runOnResult,
            // each passing this fragment to its action.
            requireActivity().runOnResult(
                OpenXueTangRecordAction(this)
            )
        }



        RxView.clicks(rl_xuetang_add_all).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            requireActivity().runOnResult(
                CreateXueTangRecordAction(this)
            )
        }

        // showLatestRecord makes exactly one of rl_xuetang_add_all and this icon visible, and both
        // start the same CreateXueTangRecordAction.
        RxView.clicks(iv_xuetang_jskb_add).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            requireActivity().runOnResult(
                CreateXueTangRecordAction(this)
            )
        }
        // The underline comes from the Paint flags; a click starts LEIDASL with url and title
        // extras built from the context of the hosting activity.
        tv_home_bah.paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)
        RxView.clicks(tv_home_bah).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            val context: Context = this.requireActivity()
            val intent = Intent()
            intent.putExtra("url", "https://beian.miit.gov.cn/#/Integrated/recordQuery")
            intent.putExtra("title", "ICP/IP地址/域名信息备案管理系统")
            intent.setClass(context, LEIDASL::class.java)
            context.startActivity(intent)
        }


    }

    @SuppressLint("SetTextI18n")
    fun showLatestRecord() {
        val reversedMap = loadXueTang()
        // isFirstXueTang selects which add control is shown; the other one is GONE, so it takes no
        // layout space.
        if (AppUtils.getBoolean("isFirstXueTang")){
            rl_xuetang_add_all.visibility = View.GONE
            iv_xuetang_jskb_add.visibility = View.VISIBLE
        }else{
            rl_xuetang_add_all.visibility = View.VISIBLE
            iv_xuetang_jskb_add.visibility = View.GONE
        }
        if (reversedMap.isNotEmpty()) {
            // The final element of the loaded list is treated as the latest record.
            lastRecord = reversedMap[reversedMap.size - 1]
            // Bands: 3.9 or below is low, 6.2 or above is high, and every value between is
            // normal.
            if (lastRecord!!.xtz <= 3.9) {
                tv_xuetang_record_color.setBackgroundResource(R.drawable.draw_tv_home_record_sss)
                tv_xuetang_record_type.text = "低血糖"
            } else if (lastRecord!!.xtz > 3.9 && lastRecord!!.xtz < 6.2) {
                tv_xuetang_record_color.setBackgroundResource(R.drawable.draw_tv_home_record_ss)
                tv_xuetang_record_type.text = "正常血糖"
            } else {
                tv_xuetang_record_color.setBackgroundResource(R.drawable.draw_tv_home_record_s)
                tv_xuetang_record_type.text = "高血糖"
            }
            // time must hold at least five elements, or this throws. The first three are joined
            // with dots, and the last two are zero-padded, so hour 9 and minute 7 print as 09:07.
            // A null time throws.
            tv_xuetang_record_data.text =
                "${lastRecord!!.time!![0]}.${lastRecord!!.time!![1]}.${lastRecord!!.time!![2]} ${
                    String.format(
                        "%02d",
                        lastRecord!!.time!![3]
                    )
                }:${String.format("%02d", lastRecord!!.time!![4])}"
            tv_xuetang_record_xtz.text = "${lastRecord!!.xtz}"
        } else {
            // Clearing lastRecord stops it from still holding an earlier record once the list is
            // empty.
            lastRecord = null
            tv_xuetang_record_type.text = "暂无记录"
            tv_xuetang_record_data.text = ""
            tv_xuetang_record_xtz.text = "--"
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only records whose data array equals CalendarUtils.currentDate() element by element count,
     * and the last match is shown; currentDate() is called afresh here rather than reading today.
     */
    fun refreshStatus() {
        val data = loadXueTang().filter {
            it.data.contentEquals(CalendarUtils.currentDate()) == true
        }
        if (data.isNotEmpty()) {
            // These are the same bands as the latest-record card: 3.9 shows low, 6.1 shows normal,
            // and 6.2 shows high.
            if (data.last().xtz <= 3.9) {
                iv_xuetang_bg.setBackgroundResource(R.drawable.home_xuetang_bg_sss)
                tv_xuetang_record.text = "低血糖"
                tv_xuetang_record_tip.text = "您的血糖偏低，如有不适，请尽快联系医生"
            } else if (data.last().xtz > 3.9 && data.last().xtz < 6.2) {
                iv_xuetang_bg.setBackgroundResource(R.drawable.home_xuetang_bg_ss)
                tv_xuetang_record.text = "正常血糖"
                tv_xuetang_record_tip.text = "您今天的血糖状态很好，尽量保持哦"
            } else {
                iv_xuetang_bg.setBackgroundResource(R.drawable.home_xuetang_bg_s)
                tv_xuetang_record.text = "高血糖"
                tv_xuetang_record_tip.text = "您的血糖偏高，如有不适，请尽快联系医生"
            }
            tv_xuetang_xtz.text = "${data.last().xtz}"
        } else {
            tv_xuetang_record.text = "今日血糖待记录"
            tv_xuetang_record_tip.text = "暂无记录"
            tv_xuetang_xtz.text = "--"
        }
        // This also refreshes the latest-record card, so onResult, which calls both methods,
        // updates that card twice.
        showLatestRecord()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the layer is shown, so later resumes skip it until initViews
        // raises the flag again.
        if (AppUtils.getBoolean("is_home_xt")) {
            AppUtils.putString("is_home_xt", false)
            requireActivity().showXtLayer(fy_xt)
        }
    }

}
