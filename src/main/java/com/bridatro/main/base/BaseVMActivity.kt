/*
 * Screens with a view model: setup creates viewModel before observeData, initView and initData
 * run, so all three can use it.
 */
package com.bridatro.main.base

import android.os.Bundle
import com.app.viewmodel.BaseViewModel

abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var viewModel: VM

    override fun setup(savedInstanceState: Bundle?) {
        viewModel = createViewModel()
        observeData()
        initView(savedInstanceState)
        initData()
    }

    abstract fun createViewModel(): VM
    abstract fun observeData()
}
