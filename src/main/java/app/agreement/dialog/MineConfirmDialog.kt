/*
 * Sets this confirm dialog's title and body from type and wires its two buttons, at 0.8 of the
 * screen width.
 */
package app.agreement.dialog

import android.content.Context
import android.widget.TextView
import com.mh.blood.leida.R

/**
 * Confirm dialog of the Mine tab: type 0 revokes the agreements, type 1 deletes the account.
 * Confirm runs [onClickListener] and closes; cancel only closes.
 */
class MineConfirmDialog(context: Context, val type: Int) : BaseDialog(context) {

    /**
     * Optional: when null, confirm only closes the dialog.
     */
    var onClickListener: OnItemDeleteListener? = null

    interface OnItemDeleteListener {
        fun run()
    }

    override fun getLayoutId(): Int = R.layout.dialog_mine_confirm

    override fun getWidthRatio(): Float = 0.8f

    override fun initViews() {
        // Every type other than 0 gets the account deletion text, not only type 1.
        if (type == 0) {
            findViewById<TextView>(R.id.tv_dialog_title).text = "撤销协议"
            findViewById<TextView>(R.id.tv_dialog_content).text = "撤销后将无法继续使用本应用，确定撤销用户协议与隐私政策吗？"
        } else {
            findViewById<TextView>(R.id.tv_dialog_title).text = "注销账号"
            findViewById<TextView>(R.id.tv_dialog_content).text = "注销后账号信息将被清除，确定注销吗？"
        }
        findViewById<TextView>(R.id.tv_dialog_confirm).setOnClickListener {
            // The listener runs first, then dismiss goes through BaseDialog, which has no exit
            // animation here, so the dialog closes at once.
            onClickListener?.run()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_dialog_cancel).setOnClickListener { dismiss() }
    }
}
