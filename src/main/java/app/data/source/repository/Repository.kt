/*
 * Each call builds a UserService client from Api(1), posts a small map body and maps the envelope:
 * code 200 gives Success, another code ErrorMessage, any exception Error.
 */
package app.data.source.repository

import app.net.Api
import app.net.UserService
import com.data.model.UserInfo
import com.lantaza.xdszas.ApiResult

/**
 * SMS code and sign-in through the server.
 */
class Repository {

    suspend fun getSms(requestHeaders: Map<String, Any>, phoneNumber: String, fromString: String): ApiResult<Any> = try {
        val response = service().sendSms(requestHeaders, mapOf("phone" to phoneNumber, "type" to fromString))
        // Success holds the data, or the message text when data is null.
        if (response.code == 200) ApiResult.Success(response.data ?: response.message) else ApiResult.ErrorMessage(response.message)
    } catch (e: Exception) {
        ApiResult.Error(e)
    }

    suspend fun login(phoneNumber: String, code: String): ApiResult<UserInfo> = try {
        val response = service().login(mapOf("phone" to phoneNumber, "code" to code))
        val user = response.data
        // A 200 answer without user data also fails, with the server message.
        if (response.code == 200 && user != null) ApiResult.Success(user) else ApiResult.ErrorMessage(response.message)
    } catch (e: Exception) {
        ApiResult.Error(e)
    }

    private fun service() = Api(1).create(UserService::class.java)
}
