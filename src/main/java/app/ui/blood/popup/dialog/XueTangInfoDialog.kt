/*
 * Shows a fixed information panel that the user closes with its close icon. BaseDialog is given
 * this layout, a 0.9 dim amount and null animation sets.
 */
package app.ui.blood.popup.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import app.agreement.dialog.BaseDialog
import app.permission.util.adjustTipLayout
import app.permission.util.setClickListener
import com.mh.blood.leida.R

class XueTangInfoDialog(mContext: Context) : BaseDialog(mContext) {
    private val context: Context = mContext
    override fun getLayoutId(): Int {
        return R.layout.layout_xuetangtype_dialog
    }

    override fun getDimAmount(): Float {
        return 0.9f;
    }

    override fun getDismissAnimation(): AnimatorSet? {
        return null
    }

    override fun getShowAnimation(): AnimatorSet? {
        return null
    }

    override fun initView() {
        // Needs an Activity context, since the cast throws ClassCastException for any other
        // Context.
        adjustTipLayout(
            context as Activity,
            findViewById<FrameLayout>(R.id.fy_xuetang_type)
        )
        // The icon is the only close control set up in this class.
        findViewById<ImageView>(R.id.iv_xuetang_type_close).setClickListener {
            dismiss()
        }
    }
}
