/*
 * Holds eight read-only String fields; being a data class, it gets value-based equals, hashCode,
 * copy and destructuring.
 */
package com.lantaza.xdszas

data class ResultBean(
        val date: String,
        val jianjie: String,
        val jieqiid: String,
        val name: String,
        val pic: String,
        val xisu: String,
        val yangsheng: String,
        val youlai: String
)
