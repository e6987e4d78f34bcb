/*
 * Shows a permission or subscription prompt whose body text is picked by the integer type when the
 * views are set up, then wires two buttons. The confirm button calls the optional listener and
 * then dismisses, while the cancel button only dismisses, so a caller hears only about agreement.
 * The layout, dim amount and animators are handed to BaseDialog through the overridden getters.
 */
package app.agreement.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import com.mh.blood.leida.R

import app.permission.util.bindToContainer

/**
 * The context must be an Activity, because initViews casts it to one. The type is a var but is
 * only read when initViews runs.
 */
class AgreementDialog(private val context: Context, var type: Int) : BaseDialog(context) {
    override fun initViews() {
        bindToContainer(context as Activity, findViewById<FrameLayout>(R.id.fl_container))
        // Type 4, and any value other than 1, 2, 3, 5, 6 or 7, sets no text, so the layout's own
        // text stays.
        when (type) {
            1 -> {
                // 照片与音视频
                findViewById<TextView>(R.id.tv_content).text =
                    "“${context?.resources?.getString(com.umeng.umzid.R.string.app_name)}”请求访问您的照片与音视频，用于用户来电视频、铃声的播放和显示"
            }
            2 -> {
                // 相机权限申请
                findViewById<TextView>(R.id.tv_content).text =
                    "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
            }
            3 -> {
                // 定位权限
                findViewById<TextView>(R.id.tv_content).text =
                    "需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限"
            }
            5 -> {
                // 存储权限
                findViewById<TextView>(R.id.tv_content).text =
                    "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
            }
            6 -> {
                // 设备信息
                findViewById<TextView>(R.id.tv_content).text =
                    "“${context?.resources?.getString(com.umeng.umzid.R.string.app_name)}”需要获取您的设备信息权限,用于读取设备号码，保证您的图片、音视频在手机上正常使用"
            }
            7 -> {
                // vip
                findViewById<TextView>(R.id.tv_content).text = "开通连续包月业务即可设置彩铃，是否开通？"
                // Only type 7 relabels the buttons; every other type keeps the labels from the
                // layout.
                findViewById<TextView>(R.id.bt_cancle).text = "拒绝"
                findViewById<TextView>(R.id.bt_quit).text = "同意"
            }
        }
        // If no listener is set, confirming just closes the dialog.
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            listener?.onAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            dismiss()
        }
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }


    var listener: OnItemDeleteListener? = null

    interface OnItemDeleteListener {
        fun onAgree()
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_permission_tip
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

}
