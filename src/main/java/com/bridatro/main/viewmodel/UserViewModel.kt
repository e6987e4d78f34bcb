package com.bridatro.main.viewmodel

import com.data.model.UserInfo
import com.app.viewmodel.BaseViewModel
import app.data.source.repository.Repository
import app.login.data.getSmsCoroutine
import com.lantaza.xdszas.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

/**
 * View model that exposes result, user and message streams backed by the repository.
 */
class UserViewModel(val repository: Repository) : BaseViewModel() {

    val resultLiveData = MutableLiveData<Any>()
    val userLiveData = MutableLiveData<UserInfo>()
    val messageLiveData = MutableLiveData<String>()

    /** Asks the server to send a login code to the phone. */
    fun getSms(phone: String) = launchUI { getSmsCoroutine(HashMap(), phone, "login") }

    /** Signs in with the code sent; the user or the server's message is published. */
    fun login(phone: String, code: String) = launchUI {
        when (val result = withContext(Dispatchers.IO) { repository.login(phone, code) }) {
            is ApiResult.Success -> userLiveData.value = result.data
            is ApiResult.ErrorMessage -> messageLiveData.value = result.message
            is ApiResult.Error -> messageLiveData.value = "网络异常，请稍后重试"
        }
    }

}
