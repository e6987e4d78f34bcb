/*
 * Lets the user set systolic and diastolic values for a blood pressure record on two number
 * pickers, shows a live band for the pair, and saves the record into a stored JSON list. A caller
 * opens the screen through start, which puts the record and a change listener in companion fields.
 * initData, initView and the save handler all read those fields. initData chooses the record id
 * and starting values, and initView fills the picker labels and wires the pickers to updateStatus.
 * The save action writes the values back into the shared record, replaces any stored entry with
 * the same id and notifies the listener.
 */
package com.renmelio.vgtrfd.ppwsas

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.common.util.AgreementDialog
import app.common.util.StatusBarUtil
import app.permission.util.withPermission
import app.main.ui.tabtwo.XueyaSavedDismisser
import app.delete.action.view.XueyaRecordDialog
import app.delete.action.view.BloodPressureTypeDialog as XyqkDialog
import app.main.ui.common.callback.OnXueyaRecordChangeListener
import app.blood.xueya.action.storage.loadXueyaRecords
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.google.gson.Gson
import com.bridatro.main.base.BaseActivity
import com.app.main.feature.model.LEIDAXB
import com.mh.blood.leida.R
import com.tencent.mmkv.MMKV
import common.utils.AppUtils as MessageUtil

class LEIDASN : BaseActivity() {
    /**
     * Id written into the record on save: the record's own id when editing, otherwise a new id
     * derived from the stored counter.
     */
    var xueyaId = 0
    /**
     * Copied from the record in initData and written back unchanged on save, together with
     * timeValues.
     */
    var dataValues: IntArray? = null
    var timeValues: IntArray? = null
    /**
     * Picker labels, filled by initView with the strings 20 through 300, giving 281 labels, one
     * for each value in the pickers' 20 to 300 range.
     */
    val pressureOptions = ArrayList<String>()
    /**
     * Current picker readings, updated while scrolling and stored on save; 120/80 also serves as
     * the default reading.
     */
    var systolic = 120
    var diastolic = 80

    override fun getLayoutId(): Int = R.layout.activity_add_xueya

    override fun onPause() {
        super.onPause()
        // Each pause sets the isFirst flag back to true.
        MessageUtil.putString("isFirst",  true )
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // An id of 0 marks a new record. A null record makes this test false, so it takes the edit
        // branch with id 0 and the 120/80 defaults.
        if (currentRecord?.id==0) {
            // With no stored records the id starts at 1; otherwise it is the saved xueya_id
            // counter plus one, so a counter of 7 gives 8.
            xueyaId =  if (loadXueyaRecords().size === 0) {
                1
            } else {
                (MMKV.defaultMMKV().decodeInt("xueya_id") + 1)
            }
            dataValues = currentRecord?.data
            timeValues = currentRecord?.time
            systolic = 120
            diastolic = 80
        } else {
            xueyaId = currentRecord?.id ?: 0
            dataValues = currentRecord?.data
            timeValues = currentRecord?.time
            // A null stored reading falls back to the 120/80 defaults.
            systolic = currentRecord?.ssy ?: 120
            diastolic = currentRecord?.szy ?: 80
        }
        // The displayed labels come from pressureOptions, so initView must have filled it first;
        // with min 20, the value 120 shows the label at index 100, which is "120".
        findViewById<NumberPickerView>(R.id.picker_add_xueya_ssy)
            .setDisplayedValues(pressureOptions.toTypedArray())
        findViewById<NumberPickerView>(R.id.picker_add_xueya_ssy).minValue = 20
        findViewById<NumberPickerView>(R.id.picker_add_xueya_ssy).maxValue =
            300
        findViewById<NumberPickerView>(R.id.picker_add_xueya_ssy)
            .value = systolic
        findViewById<NumberPickerView>(R.id.picker_add_xueya_szy)
            .setDisplayedValues(pressureOptions.toTypedArray())
        findViewById<NumberPickerView>(R.id.picker_add_xueya_szy).minValue = 20
        findViewById<NumberPickerView>(R.id.picker_add_xueya_szy).maxValue =
            300
        findViewById<NumberPickerView>(R.id.picker_add_xueya_szy)
            .value = diastolic //设置中间值
    }

    /**
     * Classifies the pair by testing bands from most to least severe, so the first band that
     * either value falls into wins. For example, 130/105 matches the diastolic 100 to 109 test and
     * is shown as the second stage, although 130 alone lies in a lower band. Each branch sets the
     * title, tip and range text, and leaves exactly one of the six interval markers visible.
     */
    fun updateStatus(systolic: Int, diastolic: Int) {
        if (systolic >= 180 || diastolic >= 110) {
            findViewById<TextView>(R.id.tv_add_xueya_type).text = "高血压三期"
            findViewById<TextView>(R.id.tv_add_xueya_type_tip).text =
                "您的血压偏高，如有不适，请尽快联系医生"
            findViewById<View>(R.id.iv_add_xueya_interval_one).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_two).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_three).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_four).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_five).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_six).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_add_xueya_type_details).text =
                "收缩压>=180mmHg 或者 舒张压>=110mmHg"
        } else if (systolic in 160..179 || diastolic in 100..109) {
            findViewById<TextView>(R.id.tv_add_xueya_type).text = "高血压二期"
            findViewById<TextView>(R.id.tv_add_xueya_type_tip).text =
                "您的血压偏高，如有不适，请尽快联系医生"
            findViewById<View>(R.id.iv_add_xueya_interval_one).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_two).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_three).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_four).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_five).visibility = View.VISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_six).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_add_xueya_type_details).text =
                "收缩压160-179mmHg 或者 舒张压100-109mmHg"
        } else if (systolic in 140..159 || diastolic in 90..99) {
            findViewById<TextView>(R.id.tv_add_xueya_type).text = "高血压一期"
            findViewById<TextView>(R.id.tv_add_xueya_type_tip).text =
                "您的血压略高，如有不适，请尽快联系医生"
            findViewById<View>(R.id.iv_add_xueya_interval_one).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_two).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_three).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_four).visibility = View.VISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_five).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_six).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_add_xueya_type_details).text =
                "收缩压140-159mmHg 或者 舒张压90-99mmHg"
        } else if (systolic in 120..139 || diastolic in 80..89) {
            findViewById<TextView>(R.id.tv_add_xueya_type).text = "正常偏高"
            findViewById<TextView>(R.id.tv_add_xueya_type_tip).text =
                "您的血压略高，如有不适，请尽快联系医生"
            findViewById<View>(R.id.iv_add_xueya_interval_one).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_two).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_three).visibility = View.VISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_four).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_five).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_add_xueya_interval_six).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_add_xueya_type_details).text =
                "收缩压120-139mmHg 或者 舒张压80-89mmHg"
        } else {
            // Reached only when systolic is below 120 and diastolic below 80; the low band applies
            // when either value is below its normal range, so 85/70 counts as low.
            if (systolic in 90..119 && diastolic in 60..79) {
                findViewById<TextView>(R.id.tv_add_xueya_type).text = "正常血压"
                findViewById<TextView>(R.id.tv_add_xueya_type_tip).text =
                    "您今天的血压状态很好，尽量保持哦"
                findViewById<View>(R.id.iv_add_xueya_interval_one).visibility = View.INVISIBLE
                findViewById<View>(R.id.iv_add_xueya_interval_two).visibility = View.VISIBLE
                findViewById<View>(R.id.iv_add_xueya_interval_three).visibility = View.INVISIBLE
                findViewById<View>(R.id.iv_add_xueya_interval_four).visibility = View.INVISIBLE
                findViewById<View>(R.id.iv_add_xueya_interval_five).visibility = View.INVISIBLE
                findViewById<View>(R.id.iv_add_xueya_interval_six).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_add_xueya_type_details).text =
                    "收缩压90-119mmHg 或者 舒张压60-79mmHg"
            } else {
                findViewById<TextView>(R.id.tv_add_xueya_type).text = "低血压"
                findViewById<TextView>(R.id.tv_add_xueya_type_tip).text =
                    "您的血压偏低，如有不适，请尽快联系医生"
                findViewById<View>(R.id.iv_add_xueya_interval_one).visibility = View.VISIBLE
                findViewById<View>(R.id.iv_add_xueya_interval_two).visibility = View.INVISIBLE
                findViewById<View>(R.id.iv_add_xueya_interval_three).visibility = View.INVISIBLE
                findViewById<View>(R.id.iv_add_xueya_interval_four).visibility = View.INVISIBLE
                findViewById<View>(R.id.iv_add_xueya_interval_five).visibility = View.INVISIBLE
                findViewById<View>(R.id.iv_add_xueya_interval_six).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_add_xueya_type_details).text =
                    "收缩压<90mmHg 或 者舒张压<60mmHg"
            }
        }
    }
    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // Sets the is_home_xy flag when the view is set up.
        MessageUtil.putString("is_home_xy", true)
        StatusBarUtil.setPaddingTop(this, findViewById(R.id.ll_add_xueya_top))
        StatusBarUtil.setLightMode(this, true)
        // Confirming on the back view closes the screen without saving anything.
        AgreementDialog.confirm(
            findViewById(R.id.iv_add_xueya_back),
           object: AgreementDialog.ConfirmListener{
               override fun onConfirm() {
                   finish()
               }
           }
        )

        // Shows the record's first three data entries joined by dots, so 3, 7, 9 gives 3.7.9. The
        // array needs at least three entries, and a null array yields null.null.null.
        findViewById<TextView>(R.id.iv_add_xueya_data).text =
            currentRecord?.data?.get(0)
                .toString() + "." + currentRecord?.data?.get(1) + "." + currentRecord?.data?.get(2)

        // Builds the 281 labels shared by both pickers.
        for (i in 20..300) {
            pressureOptions.add(i.toString())
        }

        // Shows the band for whatever systolic and diastolic hold at this point, before any
        // scrolling.
        updateStatus(systolic, diastolic)
        // While scrolling, each picker stores its new value and recomputes the band together with
        // the other picker's current value.
        findViewById<NumberPickerView>(R.id.picker_add_xueya_ssy)
            .setOnValueChangeListenerInScrolling { picker, _, newVal ->
                systolic = newVal
                updateStatus(systolic, diastolic)
            }
        findViewById<NumberPickerView>(R.id.picker_add_xueya_szy)
            .setOnValueChangeListenerInScrolling { picker, _, newVal ->
                diastolic = newVal
                updateStatus(systolic, diastolic)
            }

        AgreementDialog.confirm(findViewById(R.id.tv_add_xueya_xyqk), object : AgreementDialog.ConfirmListener {
            override fun onConfirm() {
                // Opens the blood pressure type dialog.
                XyqkDialog(this@LEIDASN).show()
            }
        })

        AgreementDialog.confirm(
            findViewById(R.id.tv_add_xueya_save),object: AgreementDialog.ConfirmListener{
            override fun onConfirm() {
                // The isFirstXueYa flag is set as soon as save is confirmed, before the permission
                // block runs.
                MessageUtil.putString("isFirstXueYa",  true )
                this@LEIDASN.withPermission {
                    // A new record's id counter is written before the record is stored, so the
                    // next new record gets this id plus one; an edit keeps the counter.
                    if (currentRecord?.id == 0) MessageUtil.putString("xueya_id", xueyaId)
                    // The record is the same object passed to start, so these writes also change
                    // the caller's instance.
                    currentRecord?.id=xueyaId
                    currentRecord?.data=dataValues
                    currentRecord?.time=timeValues
                    currentRecord?.ssy=systolic
                    currentRecord?.szy=diastolic
                    //存入数据库
                    val record = currentRecord
                    record?.let {
                        /**
                         * Replacing by id means an edit removes the old entry and appends the
                         * updated one at the end. A list with ids 1, 2, 3 and an edit of 2 becomes
                         * 1, 3, 2, while a new id is simply appended.
                         */
                        val rjList = loadXueyaRecords()
                        rjList.removeIf { item -> item.id==it.id }
                        rjList.add(it)
                        if (rjList.isEmpty()) {
                            MessageUtil.putString("xueya", "")
                        } else {
                            MessageUtil.putString("xueya", Gson().toJson(rjList))
                        }
                    }
                    // The listener receives the tag "add" for both new and edited records.
                    recordObserver?.onItemDelete( "add")
                    val dialog = XueyaRecordDialog(this@LEIDASN)
                    // The dialog's listener is an XueyaSavedDismisser built from the dialog and
                    // this activity.
                    dialog.listener= XueyaSavedDismisser(dialog,this@LEIDASN)
                    dialog.show()
                }
            }
        })
    }

    companion object {
        /**
         * Set by start before launch and read by the new instance; both stay set after the screen
         * closes, until the next start replaces them.
         */
        var recordObserver: OnXueyaRecordChangeListener? = null
        var currentRecord: LEIDAXB? = null

        /**
         * The screen takes its record only from these fields, so it has to be opened through this
         * method.
         */
        fun start(activity: Activity, writeRecordFXBean: LEIDAXB, listener: OnXueyaRecordChangeListener?) {
            currentRecord = writeRecordFXBean
            recordObserver = listener
            activity.startActivity(Intent(activity, LEIDASN::class.java))
        }
    }
}
