/*
 * Runs a phone-number login through UserViewModel. The get-code and login buttons check input,
 * then call getSms or login. The three LiveData streams observed in observeData answer with toasts
 * or with onLogin. The view model comes from a factory that gives it a new Repository.
 */
package com.feature.page.login

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.source.repository.Repository
import app.permission.util.isMobile
import com.bridatro.main.base.BaseVMActivity
import com.bridatro.main.viewmodel.UserViewModel
import com.data.model.UserInfo
import com.lantaza.xdszas.LoginEvent
import com.mh.blood.leida.R
import common.ui.support.setStatusBarMode
import common.ui.support.setTopBarPadding
import common.utils.AppUtils
import org.greenrobot.eventbus.EventBus

/**
 * Sign-in with a phone number and the code the server sends to it. A successful login stores
 * is_login, login_token and login_phone, posts LoginEvent and closes the screen.
 */
class LoginActivity : BaseVMActivity<UserViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_login

    /**
     * ViewModelProvider keeps the instance in this activity's store, so the factory runs only when
     * none exists there yet.
     */
    override fun createViewModel(): UserViewModel =
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = UserViewModel(Repository()) as T
        }).get(UserViewModel::class.java)

    override fun observeData() {
        // Any value on resultLiveData counts as a sent code; its content is not read.
        viewModel.resultLiveData.observe(this) { AppUtils.showToast("验证码已发送") }
        viewModel.messageLiveData.observe(this) { AppUtils.showToast(it) }
        viewModel.userLiveData.observe(this) { onLogin(it) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTopBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        setStatusBarMode(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            // phone() has already shown its toast when it returns null, so the click just ends
            // here.
            val phone = phone() ?: return@setOnClickListener
            viewModel.getSms(phone)
        }
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            val phone = phone() ?: return@setOnClickListener
            val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
            // Only emptiness is checked before the code goes to login.
            if (code.isEmpty()) {
                AppUtils.showToast("请输入验证码")
                return@setOnClickListener
            }
            viewModel.login(phone, code)
        }
    }

    override fun initData() {}

    /**
     * The phone typed, or null (after a toast) when it isn't a mobile number (11 digits).
     */
    private fun phone(): String? {
        val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
        if (!isMobile(phone)) {
            AppUtils.showToast("请输入正确的手机号码")
            return null
        }
        return phone
    }

    private fun onLogin(user: UserInfo) {
        // putString stores true as a Boolean, so is_login reads back with getBoolean, not
        // getString.
        AppUtils.putString("is_login", true)
        AppUtils.putString("login_token", user.token)
        AppUtils.putString("login_phone", user.phone)
        // The token and phone are stored before the event is posted, so subscribers that read them
        // find the new values.
        EventBus.getDefault().post(LoginEvent())
        finish()
    }
}
