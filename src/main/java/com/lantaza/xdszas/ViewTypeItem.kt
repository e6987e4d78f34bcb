/*
 * Pairs a view type, which defaults to 1, with an optional centre image resource.
 */
package com.lantaza.xdszas

data class ViewTypeItem(
    var viewType: Int = 1,
    var imageCenterRes: Int? = null
)
