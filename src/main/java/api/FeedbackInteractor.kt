/*
 * Posts a feedback bean through a new FeedbackService client built from Api(1); code 200 yields
 * Success, another code ErrorMessage, both with the server message, and any exception yields
 * Error.
 */
package api

import app.net.Api
import app.net.FeedbackService
import com.lantaza.xdszas.ApiResult
import com.lantaza.xdszas.Feedback

/**
 * Sends feedback to the server. Success carries the server's message.
 */
class FeedbackInteractor {
    suspend fun submitFeedback(bean: Feedback): ApiResult<String> = try {
        val response = Api(1).create(FeedbackService::class.java).submit(bean)
        if (response.code == 200) ApiResult.Success(response.message) else ApiResult.ErrorMessage(response.message)
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
}
