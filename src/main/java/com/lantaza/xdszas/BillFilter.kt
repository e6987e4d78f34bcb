/*
 * Serializable filter holding a date string, an optional bill bean and a bill type that defaults
 * to 1.
 */
package com.lantaza.xdszas

import java.io.Serializable

class BillFilter : Serializable {
    var date = ""
    var JZHomeBillBean: HomeBillBean? = null
    var billType: Int = 1
}
