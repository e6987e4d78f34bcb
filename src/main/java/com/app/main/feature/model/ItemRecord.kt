/*
 * Holds an id, two nullable int arrays and two ints.
 */
package com.app.main.feature.model

class ItemRecord(
    var id: Int = 0,
    var data: IntArray? = null,
    var time: IntArray? = null,
    var ssy: Int = 0,
    var szy: Int = 0,
)
