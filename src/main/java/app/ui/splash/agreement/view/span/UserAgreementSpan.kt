/*
 * Clickable span whose tap sets the agreementDialogIsClick flag and opens LEIDASM with extras
 * naming the user agreement page and its title, using the host dialog's context.
 */
package app.ui.splash.agreement.view.span

import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import app.ui.splash.agreement.privacy.dialog.PrivacyPolicyDialog
import com.renmelio.vgtrfd.ppwsds.LEIDASM

import common.utils.AppUtils

class UserAgreementSpan(private val host: PrivacyPolicyDialog) : ClickableSpan() {
    override fun onClick(widget: View) {
        val context = host.getContext()
        AppUtils.putString("agreementDialogIsClick", true)
        val intent = Intent()
        intent.putExtra("url", "user_agreement")
        intent.putExtra("title", "用户协议")
        intent.putExtra("type", 1)
        intent.setClass(context, LEIDASM::class.java)
        context.startActivity(intent)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // These run after super, so they override the span's default link color and underline.
        ds.color = Color.parseColor("#2796FF") // 设置文本颜色
        ds.isUnderlineText = true // 是否显示下划线
    }
}
