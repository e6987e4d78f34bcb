package app.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's server. Its address is a setting: the system property [BASE_URL_PROPERTY], else the
 * loopback address [DEFAULT_BASE_URL] (on a device, `adb reverse tcp:8080 tcp:8080` reaches a
 * server on the developer's machine). Every answer comes in the ApiResponse envelope, code 200 = success.
 */
class Api(val env: Int) {

    fun getVersion(): ConfigService = create(ConfigService::class.java)

    /**
     * A new Retrofit is built on every call and reads the base URL each time, so a changed
     * property takes effect with the next service created.
     */
    fun <T> create(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)

    companion object {
        const val BASE_URL_PROPERTY = "leida.server.url"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

        // One OkHttpClient is shared by every Api instance, so its connection pool and threads are
        // shared too.
        private val client = OkHttpClient()

        fun baseUrl(): String {
            val url = System.getProperty(BASE_URL_PROPERTY)
            // Retrofit rejects a base URL that does not end in "/", so a property value without
            // one gets it appended.
            return if (url.isNullOrEmpty()) DEFAULT_BASE_URL else if (url.endsWith("/")) url else "$url/"
        }
    }
}
