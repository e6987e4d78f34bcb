/*
 * Shows a one-button dialog whose button tap is forwarded to onClickListener. It is set up like
 * the other dialogs here, with its own layout, a 0.8 dim amount and null animation sets.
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

class XuetangRecordDialog(mContext: Context) : BaseDialog(mContext) {
    private val context: Context = mContext
    override fun getLayoutId(): Int {
        return R.layout.layout_xuetangrecord_dialog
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
        // The cast to Activity makes an Activity context a precondition; other contexts throw
        // ClassCastException.
        adjustTipLayout(
            context as Activity,
            findViewById<FrameLayout>(R.id.fy_xuetang_recird)
        )
        findViewById<TextView>(R.id.iv_xuetang_record_ok).setClickListener {
            // The dialog is not dismissed here, so it stays open unless the callback closes it. A
            // null callback makes the tap a no-op.
            onClickListener?.execute()
        }
    }

    var onClickListener: Callback? = null

    interface Callback {
        fun execute()
    }
}
