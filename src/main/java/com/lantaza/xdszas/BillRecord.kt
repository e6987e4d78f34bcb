/*
 * Serializable bill entry tied to a daily bill by dailyBillId; most text fields start empty rather
 * than null.
 */
package com.lantaza.xdszas

import java.io.Serializable
import java.math.BigDecimal

class BillRecord : Serializable {
    var id: Long = 0
    var dailyBillId: Long = 0
    var billName: String? = ""
    var billType: Int? = null
    var billTypeName: String? = ""
    var remarks: String? = ""
    var booksType: Int = 1
    var billDate: String? = ""
    var tagName: String? = ""
    /**
     * A nullable BigDecimal keeps decimal amounts exact.
     */
    var billAmount: BigDecimal? = null
    var chooseMonth: String? = ""
}
