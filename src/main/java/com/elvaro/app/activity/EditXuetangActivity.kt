/*
 * Shows one blood sugar record held in the companion fields. It formats the record's time, labels
 * its value as low, normal or high, and shows one of three interval markers. writeRecord must be
 * set before the activity is created, which start() does, because initView dereferences it with
 * !!. The back, delete and save buttons each react to at most one tap per two seconds and open a
 * confirm dialog first. Delete then goes through askDelete to a DeleteDialog, and save goes
 * through askSave to a permission request handled by SavePermissionCallback.
 */
package com.elvaro.app.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.util.DialogUtils
import app.common.util.StatusBarUtils
import app.ui.blood.popup.DeleteXueTangAction
import app.ui.blood.popup.SavePermissionCallback
import app.ui.blood.popup.dialog.DeleteDialog
import app.ui.main.actions.listener.OnXuetangRecordChangeListener
import app.ui.actions.Actions
import com.jakewharton.rxbinding.view.RxView
import com.renmelio.vgtrfd.uwsazx.kjuwsa.BloodSugarRecord
import com.bridatro.main.base.BaseActivity
import com.mh.blood.leida.R
import common.utils.AppUtils
import java.util.concurrent.TimeUnit

class EditXuetangActivity : BaseActivity() {
    /**
     * These fields are static, so they outlive the activity, and a later start() call overwrites
     * them for any instance still open.
     */
    companion object {
        /**
         * Set by start() from its listener argument and may be null.
         */
        @JvmField
        var dialog: OnXuetangRecordChangeListener? = null
        /**
         * initView reads time indices 0 to 4, so a time with fewer than five entries throws. For
         * example, [10, 3, 5, 7, 9] is shown as "10.3.5 07:09", because only the last two entries
         * are zero-padded.
         */
        @JvmField
        var writeRecord: BloodSugarRecord? = null
        @JvmStatic
        fun start(
            activity: Activity,
            writeRecordFXBean: BloodSugarRecord,
            listener: OnXuetangRecordChangeListener?
        ) {
            // Both fields are assigned before startActivity, so they are already in place when the
            // new instance runs initView.
            writeRecord = writeRecordFXBean
            dialog = listener
            activity.startActivity(Intent(activity, EditXuetangActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.leida_edit_xuetang
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    /**
     * Runs on every pause, not only on exit, so the "isFirst" flag is written each time the screen
     * leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        AppUtils.putString("isFirst", true)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        val fyEditXuetang = findViewById<FrameLayout>(R.id.fy_edit_xuetang)
        Actions.adjustForStatusBar(this, fyEditXuetang)
        // Written on every view setup, including recreation after a configuration change.
        AppUtils.putString("is_home_xt", true)
        val llEditXuetangTop = findViewById<RelativeLayout>(R.id.ll_edit_xuetang_top)
        StatusBarUtils.fitStatusBar(this, llEditXuetangTop)
        StatusBarUtils.setStatusBarDark(this, true)
        //顶部的日期
        findViewById<TextView>(R.id.iv_edit_xuetang_data).text =
            writeRecord!!.time!![0].toString() + "." + writeRecord!!.time!![1] + "." + writeRecord!!.time!![2] + " " + String.format(
                "%02d",
                writeRecord!!.time!![3]
            ) + ":" + String.format("%02d", writeRecord!!.time!![4])
        // The displayed number comes from the same xtz value that selects the branch below, so the
        // label and the number always agree.
        findViewById<TextView>(R.id.picker_edit_xuetang_xtz).text = writeRecord?.xtz.toString()
        val xtz = writeRecord!!.xtz
        // Doubles between 3.9 and 4.0, or between 6.1 and 6.2 (for example 6.15), count as normal.
        if (xtz <= 3.9) {
            findViewById<TextView>(R.id.tv_edit_xuetang_type).text = "低血糖"
            findViewById<TextView>(R.id.tv_edit_xuetang_type_tip).text = "您的血糖偏低，如有不适，请尽快联系医生"
            findViewById<ImageView>(R.id.iv_edit_xuetang_interval_one).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_edit_xuetang_interval_two).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_edit_xuetang_interval_three).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_edit_xuetang_type_details).text = "空腹血糖：<=3.9 mmol/L"
        } else if (xtz > 3.9 && xtz < 6.2) {
            findViewById<TextView>(R.id.tv_edit_xuetang_type).text = "正常血糖"
            findViewById<TextView>(R.id.tv_edit_xuetang_type_tip).text = "您今天的血糖状态很好，尽量保持哦"
            findViewById<ImageView>(R.id.iv_edit_xuetang_interval_one).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_edit_xuetang_interval_two).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_edit_xuetang_interval_three).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_edit_xuetang_type_details).text = "空腹血糖：4.0-6.1 mmol/L"
        } else {
            findViewById<TextView>(R.id.tv_edit_xuetang_type).text = "高血糖"
            findViewById<TextView>(R.id.tv_edit_xuetang_type_tip).text = "您的血糖偏高，如有不适，请尽快联系医生"
            findViewById<ImageView>(R.id.iv_edit_xuetang_interval_one).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_edit_xuetang_interval_two).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_edit_xuetang_interval_three).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_edit_xuetang_type_details).text = "空腹血糖：>=6.2 mmol/L"
        }


        //点击返回
        RxView.clicks(findViewById<ImageView>(R.id.iv_edit_xuetang_back))
            .throttleFirst(2, TimeUnit.SECONDS).subscribe {
                // throttleFirst passes the first tap and drops any further taps within two
                // seconds, so a double tap opens only one dialog. The emitted click value is
                // passed through to confirm.
                DialogUtils.confirm(object : DialogUtils.ConfirmListener {

                    override fun onConfirm() {
                        // Leaves without saving, and the companion fields keep their values after
                        // the activity finishes.
                        finish()
                    }
                }, it)

            }
        //点击删除
        RxView.clicks(findViewById<ImageView>(R.id.iv_edit_xuetang_delete))
            .throttleFirst(2, TimeUnit.SECONDS).subscribe {
                DialogUtils.confirm(object : DialogUtils.ConfirmListener {

                    override fun onConfirm() {
                        // Deletion needs two confirmations: the generic confirm dialog first, then
                        // askDelete, and only after that is the DeleteDialog built with
                        // DeleteXueTangAction as its click handler.
                        Actions.askDelete(this@EditXuetangActivity) {
                            val clickListener: DeleteXueTangAction = DeleteXueTangAction(
                                this@EditXuetangActivity
                            )
                            val deleteDialog: DeleteDialog =
                                DeleteDialog(this@EditXuetangActivity, 2)
                            deleteDialog.onClickListener = clickListener
                            deleteDialog.show()
                        }
                    }
                }, it)

            }
        //点击保存
        RxView.clicks(findViewById<TextView>(R.id.tv_edit_xuetang_save))
            .throttleFirst(2, TimeUnit.SECONDS).subscribe {
                DialogUtils.confirm(object : DialogUtils.ConfirmListener {

                    override fun onConfirm() {
                        Actions.askSave(this@EditXuetangActivity) {
                            // The requested permissions are the entries of
                            // Actions.storagePermissions, spread into the vararg. The result goes
                            // to SavePermissionCallback, and nothing else in this class writes the
                            // record.
                            Actions.cameraPermissions(
                                this@EditXuetangActivity,
                                0,
                                *Actions.storagePermissions,
                                callback = SavePermissionCallback(this@EditXuetangActivity)
                            )
                        }
                    }
                }, it)

            }
    }
}
