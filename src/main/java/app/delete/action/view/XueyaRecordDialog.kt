/*
 * Shows a record dialog whose single OK view forwards the tap to the OnItemDeleteListener held in
 * listener; nothing here dismisses the dialog, so the listener's onDelete is the only reaction.
 */
package app.delete.action.view

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.agreement.dialog.BaseDialog
import app.permission.util.bindClick
import app.permission.util.fitStatusBar
import com.mh.blood.leida.R

class XueyaRecordDialog constructor(mContext: Context) : BaseDialog(mContext) {

    private var context: Context = mContext
    interface OnItemDeleteListener {
        fun onDelete()
    }
    var listener: OnItemDeleteListener? = null

    override fun initView() {
        // As in the other dialogs, the constructor's context must be an Activity for this cast to
        // succeed.
        fitStatusBar(context as Activity, findViewById<FrameLayout>(R.id.fy_xueya_record))
        findViewById<TextView>(R.id.iv_xueya_record_ok).bindClick {
            listener?.onDelete()
        }
    }
    override fun getLayoutId(): Int = R.layout.dialog_xueya_record

    override fun getEnterAnim(): AnimatorSet? = null
    override fun getExitAnim(): AnimatorSet? = null

    override fun getDimAmount(): Float = .8f
}
