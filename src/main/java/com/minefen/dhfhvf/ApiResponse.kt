package com.minefen.dhfhvf

import common.core.support.ApiException

data class ApiResponse<T>(
    val code: Int,
    val message: String,
    var data: T?
){
    /**
     * Any code other than 200 throws ApiException, even when data is present; a 200 with null
     * data returns null.
     */
    fun apiData(): T? {
        if (code != 200) {
            throw ApiException(code, message)
        }
        data?.let {
            return it
        }
        return null

    }
}
