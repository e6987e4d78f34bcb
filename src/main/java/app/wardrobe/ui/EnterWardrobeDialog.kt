/*
 * Dialog offering two actions, capture and import, at 80% width with no animation. On creation it
 * places an ad in its frame, and it lets a tap outside close it. Each button forwards to
 * actionListener, if one is set, and then dismisses.
 */
package app.wardrobe.ui

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.agreement.dialog.BaseDialog
import app.permission.util.setOnClick
import app.permission.util.showAd
import com.mh.blood.leida.R

class EnterWardrobeDialog(
    override val mContext: Context
) :
    BaseDialog(mContext) {
    var actionListener: EnterActionListener? = null

    interface EnterActionListener {
        fun onCapture()
        fun onImport()
    }

    override fun getEnterAnimator(): AnimatorSet? = null
    override fun getExitAnimator(): AnimatorSet? = null

    override fun getLayoutId(): Int = R.layout.dialog_enter_wardrobe

    override fun getWidthRatio(): Float = 0.8f

    override fun initViews() {
        val mainContentView = findViewById<FrameLayout>(R.id.fl_ad_wardrobe_enter)
        // This only works when mContext is an Activity, since any other Context makes the cast
        // throw ClassCastException.
        showAd(
            (mContext as Activity),
            mainContentView
        )
        setCanceledOnTouchOutside(true)
        
        findViewById<TextView>(R.id.tv_wardrobe_enter_capture).setOnClick {
            actionListener?.onCapture()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_wardrobe_enter_import).setOnClick {
            actionListener?.onImport()
            dismiss()
        }
    }
}
