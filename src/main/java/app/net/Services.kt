/*
 * Retrofit interfaces for the server's endpoints, each a suspend call returning the ApiResponse
 * envelope; paths are relative to Api's base URL.
 */
package app.net

import com.data.bean.ConfigRequest
import com.data.model.UserInfo
import com.lantaza.xdszas.ConfigRecord
import com.lantaza.xdszas.Feedback
import com.lantaza.xdszas.ProtocolConfig
import com.minefen.dhfhvf.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface ConfigService {
    @POST("config/get")
    suspend fun get(@Body request: ConfigRequest): ApiResponse<ConfigRecord>
}

/**
 * The list may hold null entries, so callers must skip them.
 */
interface ProtocolService {
    @GET("protocol/list")
    suspend fun getProtocols(): ApiResponse<List<ProtocolConfig?>>
}

interface FeedbackService {
    @POST("feedback/submit")
    suspend fun submit(@Body feedback: Feedback): ApiResponse<Any>
}

interface UserService {
    /** Body: phone, type. */
    @POST("sms/send")
    suspend fun sendSms(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>, @Body body: Map<String, String>): ApiResponse<Any>

    /** Body: phone, code. */
    @POST("user/login")
    suspend fun login(@Body body: Map<String, String>): ApiResponse<UserInfo>
}
