package com.bridatro.main.viewmodel

import com.data.model.UserInfo
import com.app.viewmodel.BaseViewModel
import app.data.source.repository.Repository
import lib.event.message.MessageUtil

/**
 * View model that exposes result, user and message streams backed by the repository.
 */
class UserViewModel(val repository: Repository) : BaseViewModel() {

    val resultLiveData = MessageUtil<Any>()
    val userLiveData = MessageUtil<UserInfo>()
    val messageLiveData = MessageUtil<String>()

}
