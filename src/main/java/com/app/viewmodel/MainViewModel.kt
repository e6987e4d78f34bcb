package com.app.viewmodel

import api.DataSourceGuard
import ub354ub808ub808uc774ub808ub808uae30ub354.ub354ub808ub354uc774uc774ub808uc774.ub354ub808ub354uc774uc774ub808uc774

/**
 * mainRepository is a plain parameter, not a property, so it is not kept.
 */
class MainViewModel(mainRepository: DataSourceGuard) : BaseViewModel() {
    init {
        ub354ub808ub354uc774uc774ub808uc774<Any>()
    }
}
