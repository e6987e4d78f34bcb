/*
 * Shows a dialog from the blood pressure type layout whose only interaction is a close icon that
 * dismisses it; the overrides below give BaseDialog the layout, a 0.9 dim amount and null enter
 * and exit animators.
 */
package app.delete.action.view

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import app.agreement.dialog.BaseDialog
import app.permission.util.bindClick
import app.permission.util.fitStatusBar
import com.mh.blood.leida.R

class BloodPressureTypeDialog(mContext: Context) : BaseDialog(mContext) {

    private var context: Context = mContext

    override fun initView() {
        // The context passed to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        fitStatusBar(context as Activity, findViewById<FrameLayout>(R.id.fy_xueya_type))
        findViewById<ImageView>(R.id.iv_xueya_type_close).bindClick {
            this@BloodPressureTypeDialog.dismiss()
        }
    }
    override fun getLayoutId(): Int = R.layout.dialog_blood_pressure_type

    override fun getEnterAnim(): AnimatorSet? = null
    override fun getExitAnim(): AnimatorSet? = null

    override fun getDimAmount(): Float = .9f
}
