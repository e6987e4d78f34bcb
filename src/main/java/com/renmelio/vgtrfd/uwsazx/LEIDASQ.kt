/*
 * Provides a screen to add or edit one blood-sugar reading that the caller hands over through
 * `start()`. `start()` parks the record and an optional listener in companion fields before
 * launching the screen. `initData()` reads them to pick an id and starting value. `initView()`
 * wires the picker and buttons: scrolling updates `xtz` and the level panel, and Save runs
 * `SaveRecordCallable`. That callable writes the edits back into the shared record, swaps it into
 * the stored list and serializes the list to JSON. It then notifies the listener and shows a
 * success dialog.
 */
package com.renmelio.vgtrfd.uwsazx

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.google.gson.Gson
import com.jakewharton.rxbinding.view.RxView
import com.bridatro.main.base.BaseActivity
import com.renmelio.vgtrfd.uwsazx.kjuwsa.BloodSugarRecord
import com.mh.blood.leida.R
import com.tencent.mmkv.MMKV
import java.util.concurrent.TimeUnit
import common.action.runner.ActionRunner
import app.ui.blood.popup.DialogDismisser
import app.ui.actions.bloodsugar.data.loadXueTang
import app.ui.blood.popup.dialog.XuetangRecordDialog as SaveSuccessDialog
import app.ui.blood.popup.dialog.XueTangInfoDialog
import app.ui.main.actions.listener.OnXuetangRecordChangeListener
import common.util.view.StatusBarUtils
import common.utils.AppUtils

class LEIDASQ : BaseActivity() {
    /**
     * Taken from the record by reference, shown as year.month.day text in the date view, and
     * written back unchanged on save.
     */
    private var data: IntArray? = null
    private var time: IntArray? = null

    /**
     * The value currently selected on the picker; it is kept in step by the scroll listener and
     * read by the save step.
     */
    private var xtz: Double = 4.5
    private var id: Int = 0


    companion object {
        /**
         * Companion storage is the only way the record reaches the screen, so `start()` must set
         * it before launch; an Intent without it leaves these fields at their last values.
         */
        private var writeRecord: BloodSugarRecord? = null
        private var pendingListener: OnXuetangRecordChangeListener? = null

        fun start(
            activity: Activity,
            writeRecordFXBean: BloodSugarRecord,
            listener: OnXuetangRecordChangeListener?
        ) {
            writeRecord = writeRecordFXBean
            pendingListener = listener
            activity.startActivity(Intent(activity, LEIDASQ::class.java))
        }
    }

    // 布局 id
    override fun getLayoutId() = R.layout.activity_add_xuetang

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including when the success dialog or another screen covers this
        // one.
        AppUtils.putString("isFirst",true)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Id 0 marks a new record. A null record falls to the edit branch and gets id 0, null
        // arrays and 4.5.
        if (writeRecord != null && writeRecord!!.id == 0) {
            // 添加
            if (loadXueTang().size == 0) {
                // With an empty list numbering restarts at 1; otherwise the stored counter is
                // incremented, e.g. a counter of 7 gives id 8.
                id = 1
            } else
                id = MMKV.defaultMMKV().decodeInt("xuetang_id") + 1
            data = writeRecord!!.data
            time = writeRecord!!.time
            // New readings always open at 4.50, ignoring any value already on the passed record.
            xtz = 4.50
        } else {
            // 编辑
            id = writeRecord?.id ?: 0
            data = writeRecord?.data
            time = writeRecord?.time
            xtz = writeRecord?.xtz ?: 4.5
        }
        val xuetangDisplay = resources.getStringArray(R.array.xuetang_display)
        val picker_add_xuetang_xtz = findViewById<NumberPickerView>(R.id.picker_add_xuetang_xtz)
        // `newCount` is the item count the new array needs from `minValue`; with `minValue` 0 and
        // 40 strings it is 40.
        val i = picker_add_xuetang_xtz.minValue
        val oldCount = picker_add_xuetang_xtz.maxValue - i + 1
        val newCount = xuetangDisplay.size - 1 - i + 1
        // The order keeps the displayed array at least as long as the range at every step. When
        // the range grows, the array is set before `maxValue` is raised; when it shrinks,
        // `maxValue` is lowered before the array is swapped.
        if (newCount > oldCount) {
            picker_add_xuetang_xtz.displayedValues = xuetangDisplay
            picker_add_xuetang_xtz.maxValue = xuetangDisplay.size - 1
        } else {
            picker_add_xuetang_xtz.maxValue = xuetangDisplay.size - 1
            picker_add_xuetang_xtz.displayedValues = xuetangDisplay
        }
        // Matching is by text: 4.50 becomes "4.5" through `toString()`, so the array entries must
        // use that same form.
        picker_add_xuetang_xtz.value = i + xuetangDisplay.indexOf(xtz.toString())
    }

    override fun initView(savedInstanceState: Bundle?) {
        AppUtils.putString("is_home_xt", true)
        // 顶部高度
        StatusBarUtils.setTopHeight(this, findViewById<RelativeLayout>(R.id.ll_add_xuetang_top))
        // 状态栏颜色
        StatusBarUtils.setStatusBarStyle(this, true)
        // 返回
        RxView.clicks(findViewById<ImageView>(R.id.iv_add_xuetang_back)).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                // Leaves without saving; `throttleFirst` drops further taps within two seconds.
                finish()
            }

        // 测量时间 根据测量数据获取测量的时间
        findViewById<TextView>(R.id.iv_add_xuetang_data).text = "${writeRecord?.data?.get(0)}.${writeRecord?.data?.get(1)}.${writeRecord?.data?.get(2)}"
        // 显示血糖等级
        showLevel(this.xtz)

        // 血糖值
        findViewById<NumberPickerView>(R.id.picker_add_xuetang_xtz).setOnValueChangeListenerInScrolling { picker, oldVal, newVal ->
            this.xtz = picker.displayedValues[newVal].toDouble()
            // The level panel updates while the picker scrolls, not only when it settles.
            showLevel(this.xtz)
        }

        // 血糖情况
        RxView.clicks(findViewById<TextView>(R.id.tv_add_xuetang_xtqk)).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            XueTangInfoDialog(this).show()
        }
        // 保存
        RxView.clicks(findViewById<TextView>(R.id.tv_add_xuetang_save)).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                AppUtils.putString("isFirstXueTang",true)
                // The save work runs through `ActionRunner` with this activity as context.
                ActionRunner.execute(this, SaveRecordCallable(this))
            }
    }


    private fun showLevel(xtz: Double) {
        // Bands: up to 3.9 is low, above 3.9 and below 6.2 is normal, 6.2 and up is high; e.g. 6.1
        // is normal and 6.2 is high. Only one of the three interval markers is visible at a time.
        if (xtz <= 3.9) {
            findViewById<TextView>(R.id.tv_add_xuetang_type).text = "低血糖"
            findViewById<TextView>(R.id.tv_add_xuetang_type_tip).text = "您的血糖偏低，如有不适，请尽快联系医生"
            findViewById<ImageView>(R.id.iv_add_xuetang_interval_one).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_add_xuetang_interval_two).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_add_xuetang_interval_three).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_add_xuetang_type_details).text = "空腹血糖：<=3.9 mmol/L"
        } else if (xtz > 3.9 && xtz < 6.2) {
            findViewById<TextView>(R.id.tv_add_xuetang_type).text = "正常血糖"
            findViewById<TextView>(R.id.tv_add_xuetang_type_tip).text = "您今天的血糖状态很好，尽量保持哦"
            findViewById<ImageView>(R.id.iv_add_xuetang_interval_one).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_add_xuetang_interval_two).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_add_xuetang_interval_three).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_add_xuetang_type_details).text = "空腹血糖：4.0-6.1 mmol/L"
        } else {
            findViewById<TextView>(R.id.tv_add_xuetang_type).text = "高血糖"
            findViewById<TextView>(R.id.tv_add_xuetang_type_tip).text = "您的血糖偏高，如有不适，请尽快联系医生"
            findViewById<ImageView>(R.id.iv_add_xuetang_interval_one).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_add_xuetang_interval_two).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_add_xuetang_interval_three).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_add_xuetang_type_details).text = "空腹血糖：>=6.2 mmol/L"
        }
    }

    /**
     * Holds the activity so the callable can read the chosen id, dates and value and can show the
     * dialog on it.
     */
    private class SaveRecordCallable(context: LEIDASQ) : () -> Unit {
        private var context: LEIDASQ
        init {
            this.context = context
        }

        override fun invoke() {
            // A new record's id is persisted so that the next new record continues the numbering
            // from this one; an edit keeps the counter.
            if (writeRecord?.id == 0) AppUtils.putString("xuetang_id", context.id)
            // These writes change the object the caller passed to `start()`, so the caller's
            // instance holds the edited values too.
            writeRecord?.id = context.id
            writeRecord?.data = context.data
            writeRecord?.time = context.time
            writeRecord?.xtz = context.xtz
            writeRecord?.also { item ->
                val rjList = loadXueTang()
                val iterator = rjList.iterator()
                while (iterator.hasNext()) {
                    // Every stored entry with the same id is removed before the record is
                    // appended, so an edit moves the entry to the end. For example, ids [1,2,3]
                    // with 2 edited become [1,3,2].
                    if (iterator.next().id == item.id) {
                        iterator.remove()
                    }
                }
                rjList.add(item)
                if (rjList.isEmpty())
                    AppUtils.putString("XueTang", "")
                else
                    AppUtils.putString("XueTang", Gson().toJson(rjList))
            }
            // 成功
            pendingListener?.onResult("add")
            // The listener gets "add" for both new and edited records, before the success dialog
            // is shown.
            SaveSuccessDialog(context).also {
                it.onClickListener = DialogDismisser(it,context)
            }.show()
        }
    }

}
