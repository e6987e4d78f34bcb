/*
 * Shows a privacy consent dialog that cannot be cancelled. Its body text is built segment by
 * segment through SpanBuilder and holds two blue clickable links, one to the privacy policy and
 * one to the user agreement. Agree and disagree taps go to the AgreementListener in listener,
 * which must be assigned before either button is tapped. Agreeing also dismisses the dialog, while
 * disagreeing leaves it open.
 */
package app.ui.splash.agreement.privacy.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.mh.blood.leida.R
import com.widget.span.SpanBuilder
import app.ui.splash.agreement.view.span.UserAgreementSpan
import app.ui.splash.agreement.view.span.PrivacyAgreementSpan as PrivacyPolicyClick

/**
 * 隐私政策弹窗
 */
class PrivacyPolicyDialog(context: Context) : Dialog(context) {

    /**
     * The dialog stays open here, and what follows a refusal is left to the listener.
     */
    fun onRejectClick() {
        listener!!.onDisagree()
    }

    fun onConfirmClick() {
        listener!!.onAgree()
        dismiss()
    }

    /**
     * Returning true consumes every key, so Back never cancels the dialog. Instead, Back finishes
     * the owner activity when one is set.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val activity = getOwnerActivity()
            activity?.finish()
        }
        return true
    }

    @JvmField
    var listener: AgreementListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_layout_privacy_policy)

        //点击外部不能取消
        setCanceledOnTouchOutside(false)

        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //设置窗口背景透明

        //设置宽高
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // The same image view also serves as the agree button below, so this background image is
        // what the user taps to agree.
        Glide.with(context)
                .load(R.drawable.bg_popup_message)
                .into(findViewById<ImageView>(R.id.wcezywe_dbop))

        val textView = findViewById<TextView>(R.id.gnvq)
        textView!!.highlightColor = Color.TRANSPARENT //去除长按时的背景色
        val spanBuilder = SpanBuilder(findViewById<TextView>(R.id.gnvq))
        // There are five segments, in order: lead-in text, the privacy link, a joining word, the
        // user agreement link and closing text. Both links use #2796FF, and each gets its own
        // click span that receives this dialog.
        spanBuilder.addSegment()
        spanBuilder.flags = 0
        spanBuilder.text = " 在您使用我们产品前，请仔细阅读"

        spanBuilder.addSegment()
        spanBuilder.flags = 0
        spanBuilder.text = "《隐私政策》"
        spanBuilder.foregroundColor = Color.parseColor("#2796FF")
        spanBuilder.setClickListener(PrivacyPolicyClick(this))

        spanBuilder.addSegment()
        spanBuilder.flags = 0
        spanBuilder.text = "和"

        spanBuilder.addSegment()
        spanBuilder.flags = 0
        spanBuilder.text = "《用户服务协议》"
        spanBuilder.foregroundColor = Color.parseColor("#2796FF")
        spanBuilder.setClickListener(UserAgreementSpan(this))

        spanBuilder.addSegment()
        spanBuilder.flags = 0
        spanBuilder.text = "全部条款。您同意隐私政策仅代表您已了解应用提供的功能。无须个人信息，即可使用基本功能服务。"

        spanBuilder.build()

        // 不同意
        findViewById<TextView>(R.id.xbthe).setOnClickListener { onRejectClick() }

        // 同意
        findViewById<ImageView>(R.id.wcezywe_dbop).setOnClickListener { onConfirmClick() }

    }

    interface AgreementListener {
        fun onDisagree()
        fun onAgree()
    }
}
