/*
 * Asks the user to confirm a deletion, with the prompt chosen by type. Cancel dismisses the
 * dialog, while confirm is handed to onClickListener for the caller to act on.
 */
package app.ui.blood.popup.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.agreement.dialog.BaseDialog
import app.permission.util.adjustTipLayout
import app.permission.util.setClickListener
import com.mh.blood.leida.R

class DeleteDialog(mContext: Context, val type: Int) : BaseDialog(mContext) {
    private val context: Context = mContext
    override fun getLayoutId(): Int {
        return R.layout.layout_delete_dialog
    }

    override fun getDimAmount(): Float {
        return 0.8f;
    }

    override fun getDismissAnimation(): AnimatorSet? {
        return null
    }

    override fun getShowAnimation(): AnimatorSet? {
        return null
    }

    override fun initView() {
        // The cast requires the dialog to be built with an Activity context; any other Context
        // throws ClassCastException here.
        adjustTipLayout(context as Activity, findViewById<FrameLayout>(R.id.fy_delete_tip))
        //1.删除历史数据
        //2.删除当日血糖详情
        if (type == 1) {
            // Only type 1 picks the all-history text. Every other value, not just 2, gets the
            // same-day glucose detail text.
            findViewById<TextView>(R.id.tv_delete_tip).text = "是否确定删除所有历史数据？";
        } else {
            findViewById<TextView>(R.id.tv_delete_tip).text = "是否确定删除当日的血糖详情？";
        }

        findViewById<TextView>(R.id.tv_delete_cancel).setClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_delete_sure).setClickListener {
            // Confirm does not dismiss the dialog. If onClickListener is null, the tap does
            // nothing.
            onClickListener?.execute()
        }
    }

    var onClickListener: Task? = null

    interface Task {
        fun execute()
    }
}
