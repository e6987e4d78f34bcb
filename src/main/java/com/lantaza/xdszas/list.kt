/*
 * Data holder in which only selector is var, so selection can change in place.
 */
package com.lantaza.xdszas

/**
 * Here jieqiid is an Int, whereas ResultBean holds a field of that name as a String.
 */
data class list(
        val jieqiid: Int,
        val name: String,
        val pic: String,
        val time: String,
        var selector: Boolean
)
