/*
 * Base class that gives every subclass view model one helper for running suspend blocks in
 * viewModelScope.
 */
package com.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    /**
     * 配合viewModel的生命周期在主线程中运行协程
     */
    fun launchUI(blk: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch {
            // The block runs with the launched scope as its receiver, so it is cancelled together
            // with the view model.
            blk()
        }
}
