/*
 * Confirmation dialog for removing a wardrobe entry. It takes 80% of the width with no enter or
 * exit animation and places an ad in its container. The delete button notifies the registered
 * listener and then closes the dialog, while the cancel button only closes it.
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

class DeleteWardrobeDialog(
    override val mContext: Context
) :
    BaseDialog(mContext) {


    /**
     * Stays null unless a caller sets it, in which case tapping delete just closes the dialog.
     */
    var onDeleteListener: OnItemDeleteListener? = null

    interface OnItemDeleteListener {
        fun delete()
    }

    override fun getEnterAnimator(): AnimatorSet? = null
    override fun getExitAnimator(): AnimatorSet? = null

    override fun getLayoutId(): Int = R.layout.dialog_delete_wardrobe

    override fun getWidthRatio(): Float = 0.8f

    override fun initViews() {



        // 取消
        findViewById<TextView>(R.id.tv_delete_wardrobe_cancel).setOnClick {
            dismiss()
        }

        // 广告添加
        val mainContentView = findViewById<FrameLayout>(R.id.fl_ad_delete_wardrobe)
        // The cast requires the dialog to be built with an Activity context, because any other
        // Context throws ClassCastException here.
        showAd(
            (mContext as Activity),
            mainContentView
        )

        // 删除
        findViewById<TextView>(R.id.tv_delete_wardrobe_delete).setOnClick {
            onDeleteListener?.delete()
            dismiss()
        }
    }
}
