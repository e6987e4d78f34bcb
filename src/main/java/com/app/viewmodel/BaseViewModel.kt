package com.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ub354ub808ub808uc774ub808ub808uae30ub354.ub354ub808ub354uc774uc774ub808uc774.uae30ub354uae30ub808uc774ub808uc774ub808uae30ub808_2

open class BaseViewModel : ViewModel(), uae30ub354uae30ub808uc774ub808uc774ub808uae30ub808_2 {

    /**
     * 配合viewModel的生命周期在主线程中运行协程
     */
    fun launchUI(blk: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch {
            // The returned Job is cancelled when the ViewModel is cleared, so blk must tolerate
            // cancellation at any suspension point and not expect to finish.
            blk()
        }
}
