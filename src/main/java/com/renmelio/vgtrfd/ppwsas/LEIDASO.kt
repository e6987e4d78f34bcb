/*
 * Shows one blood-pressure record handed over through static companion fields: start stores the
 * record and a listener, then launches the activity. initView reads currentRecord to fill in the
 * time, the ssy and szy values, and a category. The category comes from a highest-first threshold
 * chain that also shows one of six interval markers. Back, delete and save taps are each throttled
 * to one per two seconds. Because initView dereferences currentRecord with !!, start must run
 * before the activity is created.
 */
package com.renmelio.vgtrfd.ppwsas

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jakewharton.rxbinding.view.RxView
import com.bridatro.main.base.BaseActivity
import com.app.main.feature.model.LEIDAXB
import com.mh.blood.leida.R
import common.utils.AppUtils
import toolkit.action.core.Actions
import app.delete.action.DeleteXueyaAction
import app.delete.action.ScreenshotTask
import app.main.ui.common.callback.OnXueyaRecordChangeListener
import app.delete.action.view.XueyaDeleteDialog
import toolkit.ui.core.AgreementDialog
import toolkit.ui.core.applyTopInset
import toolkit.ui.core.setFullScreen
import java.util.concurrent.TimeUnit

class LEIDASO : BaseActivity() {

    /**
     * These static fields carry the record from start to initView. Nothing here clears them, so
     * they outlive the activity, and a second start overwrites both.
     */
    companion object {

        @JvmField
        var currentRecord: LEIDAXB? = null
        @JvmField
        var pendingCallback: OnXueyaRecordChangeListener? = null

        @JvmStatic
        fun start(activity: Activity, writeRecordFXBean: LEIDAXB, onEvent: OnXueyaRecordChangeListener?) {
            currentRecord = writeRecordFXBean
            pendingCallback = onEvent
            activity.startActivity(Intent(activity, LEIDASO::class.java))
        }
    }

    override fun getLayoutId(): Int { return R.layout.activity_edit_xueya }
    /**
     * Every pause, including the one before finishing, passes true under the key "isFirst" to
     * AppUtils.putString.
     */
    override fun onPause() {
        super.onPause()
        AppUtils.putString("isFirst",true)
    }
    @SuppressLint("SetTextI18n")
    override fun initData() { }


    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {

        // Fits the status bar, passes true under "is_home_xy", applies the top inset to the
        // header, then turns full screen on, all before any record data is bound.
        Actions.fitStatusBar(this, findViewById<FrameLayout>(R.id.fy_edit_xueya))
        AppUtils.putString("is_home_xy",true)
        applyTopInset(findViewById<RelativeLayout>(R.id.ll_edit_xueya_top))
        setFullScreen(true)

        // Throws if currentRecord or its time is null. Elements 0 to 2 are joined with dots
        // unpadded, and elements 3 and 4 are zero-padded to two digits; for example hour 7 and
        // minute 9 give "07:09".
        currentRecord?.time!!.run {
            findViewById<TextView>(R.id.iv_edit_xueya_data).text = "${get(0)}.${get(1)}.${get(2)} ${"%02d".format(get(3))}:${"%02d".format(get(4))}"
        }

        // currentRecord is non-null here because the time dereference above would already have
        // thrown.
        findViewById<TextView>(R.id.picker_edit_xueya_ssy).text = "${currentRecord?.ssy}"

        findViewById<TextView>(R.id.picker_edit_xueya_szy).text = "${currentRecord?.szy}"

        currentRecord!!.run {

            // Branches are tested from the highest band down, the first match wins, and each test
            // is an OR. A single high value therefore lifts the category: 125/95 lands in the
            // 140/90 band through szy >= 90. The low branch is reached only when ssy < 120 and szy
            // < 80, so 130/55 counts as the 120/80 band, not low.
            when {

                //极高血压
                ssy >= 180 || szy >= 110 -> {

                    findViewById<TextView>(R.id.tv_edit_xueya_type).text = "高血压三期"
                    findViewById<TextView>(R.id.tv_edit_xueya_type_tip).text = "您的血压偏高，如有不适，请尽快联系医生"

                    // Each branch sets all six markers, leaving exactly one visible, so no marker
                    // keeps its layout default. Marker one is the low band and marker six is the
                    // highest.
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_one).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_two).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_three).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_four).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_five).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_six).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_edit_xueya_type_details).text = "收缩压>=180mmHg 或者 舒张压>=110mmHg"
                }

                //高血压二期
                ssy >= 160 || szy >= 100 -> {

                    findViewById<TextView>(R.id.tv_edit_xueya_type).text = "高血压二期"
                    findViewById<TextView>(R.id.tv_edit_xueya_type_tip).text = "您的血压偏高，如有不适，请尽快联系医生"

                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_one).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_two).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_three).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_four).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_five).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_six).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_edit_xueya_type_details).text = "收缩压160-179mmHg 或者 舒张压100-109mmHg"
                }

                //高血压
                ssy >= 140 || szy >= 90 -> {

                    findViewById<TextView>(R.id.tv_edit_xueya_type).text = "高血压一期"
                    findViewById<TextView>(R.id.tv_edit_xueya_type_tip).text = "您的血压略高，如有不适，请尽快联系医生"

                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_one).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_two).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_three).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_four).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_five).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_six).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_edit_xueya_type_details).text = "收缩压140-159mmHg 或者 舒张压90-99mmHg"
                }

                //偏高血压
                ssy >= 120 || szy >= 80 -> {

                    findViewById<TextView>(R.id.tv_edit_xueya_type).text = "正常偏高"
                    findViewById<TextView>(R.id.tv_edit_xueya_type_tip).text = "您的血压略高，如有不适，请尽快联系医生"

                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_one).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_two).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_three).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_four).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_five).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_six).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_edit_xueya_type_details).text = "收缩压120-139mmHg 或者 舒张压80-89mmHg"
                }

                //低血压
                ssy < 90 || szy < 60 -> {

                    findViewById<TextView>(R.id.tv_edit_xueya_type).text = "低血压"
                    findViewById<TextView>(R.id.tv_edit_xueya_type_tip).text = "您的血压偏低，如有不适，请尽快联系医生"

                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_one).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_two).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_three).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_four).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_five).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_six).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_edit_xueya_type_details).text = "收缩压<90mmHg 或 者舒张压<60mmHg"
                }

                //正常
                else -> {
                    findViewById<TextView>(R.id.tv_edit_xueya_type).text = "正常血压"
                    findViewById<TextView>(R.id.tv_edit_xueya_type_tip).text = "您今天的血压状态很好，尽量保持哦"

                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_one).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_two).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_three).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_four).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_five).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit_xueya_interval_six).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_edit_xueya_type_details).text = "收缩压90-119mmHg 或者 舒张压60-79mmHg"
                }
            }
        }


        // throttleFirst passes the first tap and drops further taps for two seconds. The listener
        // is built and called at once, so a back tap finishes the activity directly.
        RxView.clicks(findViewById<ImageView>(R.id.iv_edit_xueya_back)).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            object : AgreementDialog.ConfirmListener {
                override fun call() {
                    finish()
                }
            }.call()
        }

        // The dialog is built only when Actions.requestDelete runs its block. It receives 2 as its
        // second argument and a DeleteXueyaAction bound to this activity as its listener.
        RxView.clicks(findViewById<ImageView>(R.id.iv_edit_xueya_delete)).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            Actions.requestDelete(this) {
                XueyaDeleteDialog(this, 2).apply {
                    this.listener = DeleteXueyaAction(this@LEIDASO)
                    show()
                }
            }
        }


        // Actions.requestStorage runs its block, which asks cameraPermissions for the spread
        // storagePermissions with request code 0. ScreenshotTask is passed as the callback.
        RxView.clicks(findViewById<TextView>(R.id.tv_edit_xueya_save)).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            Actions.requestStorage(this) {
                Actions.cameraPermissions(this, 0, *Actions.storagePermissions, callback = ScreenshotTask(this))
            }
        }
    }

}
