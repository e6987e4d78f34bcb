package com.minefen.dhfhvf

import common.core.support.AgreementHost

data class LEIDATH<T>(
    val code: Int,
    val message: String,
    var data: T?
){
    /**
     * Any code other than 200 throws AgreementHost, even when data is present; a 200 with null
     * data returns null.
     */
    fun apiData(): T? {
        if (code != 200) {
            throw AgreementHost(code, message)
        }
        data?.let {
            return it
        }
        return null

    }
}
