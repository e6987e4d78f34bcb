/*
 * View model that extends BaseViewModel and is created with a DataSourceGuard argument.
 */
package com.app.viewmodel

import api.DataSourceGuard
import androidx.lifecycle.MutableLiveData

class MainViewModel(mainRepository: DataSourceGuard) : BaseViewModel() {
    init {
        MutableLiveData<Any>()
    }
}
