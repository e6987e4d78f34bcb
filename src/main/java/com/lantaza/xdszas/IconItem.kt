/*
 * Pairs an icon id, which defaults to 0, with an optional name.
 */
package com.lantaza.xdszas

class IconItem(
    var iconId: Int = 0,
    var name: String? = ""
)
