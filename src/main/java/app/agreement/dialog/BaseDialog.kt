/*
 * Builds a titleless dialog with a transparent window background, a width of screen width times
 * getWidthRatio, wrapped height, and a dim behind it set by getDimAmount. The hooks chain:
 * initViews calls initView, and each animator getter falls through to the next name until the last
 * returns null, so a subclass may override any one of them. onCreate caches android.R.id.content
 * as the target of both animators; onStart plays the enter set, and dismiss plays the exit set
 * before really closing.
 */
package app.agreement.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Base of the app's dialogs: a layout, a width share of the screen, a dim amount, and optional
 * show and dismiss animators. Subclasses override each hook under one of its names.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    open val mContext: Context = context
    private var contentView: View? = null
    /**
     * Set while the exit animation runs; a dismiss call during that time skips the animation and
     * closes right away.
     */
    private var dismissing = false

    abstract fun getLayoutId(): Int

    open fun initViews() = initView()
    open fun initView() {}

    open fun getEnterAnimator(): AnimatorSet? = getEnterAnim()
    open fun getEnterAnim(): AnimatorSet? = getShowAnimation()
    open fun getShowAnimation(): AnimatorSet? = null

    open fun getExitAnimator(): AnimatorSet? = getExitAnim()
    open fun getExitAnim(): AnimatorSet? = getDismissAnimation()
    open fun getDismissAnimation(): AnimatorSet? = null

    open fun getDimAmount(): Float = 0.5f
    open fun getWidthRatio(): Float = 1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        contentView = findViewById<View>(android.R.id.content)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A 1080-pixel-wide screen with ratio 0.8 gives an 864-pixel window.
            val width = (context.resources.displayMetrics.widthPixels * getWidthRatio()).toInt()
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(getDimAmount())
        }
        initViews()
    }

    override fun onStart() {
        super.onStart()
        getEnterAnimator()?.apply {
            setTarget(contentView)
            start()
        }
    }

    override fun dismiss() {
        val exit = getExitAnimator()
        if (exit == null || dismissing) {
            super.dismiss()
            return
        }
        dismissing = true
        exit.setTarget(contentView)
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Cleared before the real dismiss so that a later show and dismiss animates again.
                dismissing = false
                super@BaseDialog.dismiss()
            }
        })
        exit.start()
    }
}
