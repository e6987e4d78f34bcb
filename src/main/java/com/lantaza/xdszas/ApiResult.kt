/*
 * Holds one call outcome as data, a caught exception, or a plain message.
 */
package com.lantaza.xdszas

sealed class ApiResult<out T> {
    data class Success<T : Any>(val data: T) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
    data class ErrorMessage(val message: String) : ApiResult<Nothing>()

    /**
     * ErrorMessage prints only its bare text, while the other cases print a labelled form.
     */
    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> message
        }
    }
}
