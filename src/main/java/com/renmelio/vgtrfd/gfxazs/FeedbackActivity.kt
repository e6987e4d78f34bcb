/*
 * Shows a feedback form where the user picks a category, types a message and an 11-character phone
 * number, and submits them through FeedbackViewModel. initView looks up the views and wires every
 * listener. onFeedbackTypeChanged keeps the feedbackType field and the label colours in step with
 * the checked radio button. submitFeedback checks the fields and packs them, with that field, into
 * a Feedback. observeData listens to the view model's feedbackText and, through onSubmitResult,
 * shows each message and closes the page; a contact dialog, built once and reused, can copy a
 * fixed string to the clipboard.
 */
package com.renmelio.vgtrfd.gfxazs

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bridatro.main.base.BaseVMActivity
import com.mh.blood.leida.R
import com.lantaza.xdszas.Feedback
import com.app.viewmodel.BaseViewModel
import com.app.viewmodel.FeedbackViewModel

import lib.ui.util.BaseDialog
import lib.ui.util.setLightStatusBar
import lib.ui.util.setTitleBar
import common.utils.AppUtils

class FeedbackActivity : BaseVMActivity<BaseViewModel>() {

    /**
     * Built on the first call to showContactDialog and reused after that. It stays null until
     * then.
     */
    private var dialog: Dialog? = null
    /**
     * Category code sent with the feedback: 1, 2, 3 or 99, as set by onFeedbackTypeChanged. It
     * starts at 1, so submitting without touching the group sends 1.
     */
    private var feedbackType = 1

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun createViewModel(): BaseViewModel {
        // observeData and submitFeedback cast viewModel to FeedbackViewModel, so this must keep
        // returning that type or those casts throw ClassCastException.
        return AppUtils.obtainViewModel(this, FeedbackViewModel::class, null, null)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        setLightStatusBar(this, true)
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { backPress(it) }
        val etIdea = findViewById<EditText>(R.id.et_idea)
        etIdea.addTextChangedListener(object : TextWatcher{

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Only warns: each change that leaves 200 or more characters shows the toast
                // again, and nothing here cuts the text.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200){
                    AppUtils.showToast("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

        })
        val etPhone = findViewById<EditText>(R.id.et_phone)
        // The attached watcher's callbacks are all empty, so the number is only checked on submit.
        etPhone.addTextChangedListener(FeedbackPhoneWatcher())
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            onFeedbackTypeChanged(group, checkedId)
        }
        // Replaces the back listener set above; both only finish the page.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { exitPage(it) }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener { submitFeedback(it) }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener { showContactDialog(it) }
    }

    override fun onPause() {
        super.onPause()
        // Written on every pause, not only the first, so the flag is true once this page has
        // paused at least once.
        AppUtils.putValue("isFirst", true)
    }

    override fun observeData() {
        (viewModel as FeedbackViewModel).feedbackText.observe(this) {
            // Runs for every value the view model publishes, whatever its content, so each one
            // closes the page.
            onSubmitResult(it)
        }
    }

    override fun initData() {}

    fun submitFeedback(view: View?) {
        // Counts the untrimmed text, so spaces count toward the 11; any other length stops here
        // before the content check.
        if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11){
            AppUtils.showToast("请输入正确的手机号码")
            return
        }
        // An idea field holding only spaces trims to empty and falls to the else toast.
        if (findViewById<EditText>(R.id.et_idea).text.toString().trim().isNotEmpty()
            && findViewById<EditText>(R.id.et_phone).text.toString().trim().isNotEmpty()
            && findViewById<EditText>(R.id.et_phone).text.toString().length == 11){
            val feedback = Feedback().apply {
                appSource = "xtld"
                appVersion = AppUtils.getAppVersion()
                deviceId = BaseDialog.getDeviceId()
                content = findViewById<EditText>(R.id.et_idea).text.toString().trim()
                contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim()
                // Inside apply a bare feedbackType means the Feedback's own property, so the
                // qualified this is what reads the activity's selected category.
                feedbackType = this@FeedbackActivity.feedbackType
            }
            (viewModel as FeedbackViewModel).submitFeedback(feedback)
        }else{
            AppUtils.showToast("反馈内容或者联系人不能为空")
        }
    }

    fun dismissDialog(view: View?) {
        // Throws if the dialog was never built. Only the dialog's own OK button calls this, and
        // that button exists only after showContactDialog has built the dialog.
        dialog!!.dismiss()
    }

    fun exitPage(view: View?) {
        finish()
    }

    fun copyToClipboard(view: View?) {
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText("Label", "123456789")
        cm.setPrimaryClip(mClipData)
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }

    fun backPress(view: View?) {
        finish()
    }

    fun onFeedbackTypeChanged(group: RadioGroup?, checkedId: Int) {
        // color R.color.feedback_checked marks the checked option's label, R.color.feedback_unchecked the others
        when (checkedId) {
            // The radio ids matched here differ from the label ids being coloured. An unmatched id
            // falls to else and changes neither the type nor the colours.
            R.id.rb_hygjy -> {
                feedbackType = 1
                findViewById<TextView>(R.id.rb_jy).setTextColor(resources.getColor(R.color.feedback_checked))
                findViewById<TextView>(R.id.rb_ts).setTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<TextView>(R.id.rb_gz).setTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<TextView>(R.id.rb_qt).setTextColor(resources.getColor(R.color.feedback_unchecked))
            }

            R.id.rb_yhts -> {
                feedbackType = 2
                findViewById<TextView>(R.id.rb_jy).setTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<TextView>(R.id.rb_ts).setTextColor(resources.getColor(R.color.feedback_checked))
                findViewById<TextView>(R.id.rb_gz).setTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<TextView>(R.id.rb_qt).setTextColor(resources.getColor(R.color.feedback_unchecked))
            }

            R.id.rb_gzxcw -> {
                feedbackType = 3
                findViewById<TextView>(R.id.rb_jy).setTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<TextView>(R.id.rb_ts).setTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<TextView>(R.id.rb_gz).setTextColor(resources.getColor(R.color.feedback_checked))
                findViewById<TextView>(R.id.rb_qt).setTextColor(resources.getColor(R.color.feedback_unchecked))
            }

            R.id.rb_qtwt -> {
                // The last option maps to 99, not 4.
                feedbackType = 99
                findViewById<TextView>(R.id.rb_jy).setTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<TextView>(R.id.rb_ts).setTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<TextView>(R.id.rb_gz).setTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<TextView>(R.id.rb_qt).setTextColor(resources.getColor(R.color.feedback_checked))
            }

            else -> {}
        }
    }

    fun showContactDialog(view: View?) {
        if (dialog == null) {
            dialog = Dialog(this, R.style.DialogStyle)
        }
        // Setting the content on each show replaces the views, so the two listeners below are
        // bound again every time.
        dialog!!.setContentView(R.layout.dialog_contact)
        dialog!!.findViewById<View>(R.id.tv_ok).setOnClickListener { view ->
            dismissDialog(view)
        }
        dialog!!.findViewById<View>(R.id.tv_copy).setOnClickListener { view ->
            copyToClipboard(view)
        }
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }

    fun onSubmitResult(msg: String) {
        // show the returned message, then close the page
        AppUtils.showToast(msg)
        finish()
    }
}
