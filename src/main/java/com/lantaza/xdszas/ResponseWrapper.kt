/*
 * Envelope carrying msg, an Int status and a non-null ResultBean result.
 */
package com.lantaza.xdszas

data class ResponseWrapper(
    val msg: String,
    val result: ResultBean,
    val status: Int
)
