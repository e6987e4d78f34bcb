/*
 * Pairs a name with an Int img; equality compares both fields.
 */
package com.lantaza.xdszas

data class NamedImage(var name: String, var img: Int)
