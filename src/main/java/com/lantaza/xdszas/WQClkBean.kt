/*
 * Wraps one mutable time string, filled from the constructor argument.
 */
package com.lantaza.xdszas

class WQClkBean(time: String) {
    /**
     * The empty default is overwritten by init before any caller can read it.
     */
    var time = ""

    init {
        this.time = time
    }

}
