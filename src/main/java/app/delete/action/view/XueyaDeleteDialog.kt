/*
 * Asks the user to confirm a deletion, picking the prompt text from the constructor's type and
 * reporting confirmation through the Callback held in listener. Cancel dismisses the dialog, but
 * confirm only notifies the listener, so the caller dismisses it if needed.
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

class XueyaDeleteDialog constructor(mContext: Context, val type: Int) : BaseDialog(mContext) {

    private var context: Context = mContext
    interface Callback {
        fun onDelete()
    }

    var listener: Callback? = null

    override fun initView() {
        fitStatusBar(context as Activity, findViewById<FrameLayout>(R.id.fy_delete_tip))

        // Only type 1 shows the delete-all-history prompt; any other value, such as 0 or 2, shows
        // the prompt for the current day's blood pressure details.
        if (type==1){
            findViewById<TextView>(R.id.tv_delete_tip).setText("是否确定删除所有历史数据？")

        }else{
            findViewById<TextView>(R.id.tv_delete_tip).setText("是否确定删除当日的血压详情？")
        }
        findViewById<TextView>(R.id.tv_delete_cancel).bindClick {
            this@XueyaDeleteDialog.dismiss()
        }
        // With no listener assigned, tapping confirm does nothing and the dialog stays open.
        findViewById<TextView>(R.id.tv_delete_sure).bindClick {
            listener?.onDelete()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_delete_tip

    override fun getDimAmount(): Float = 0.8f

    override fun getEnterAnim(): AnimatorSet? = null
    override fun getExitAnim(): AnimatorSet? = null

}
