package app.feedback.fetch

import com.lantaza.xdszas.ApiResult as DataResult
import com.lantaza.xdszas.Feedback
import com.app.viewmodel.FeedbackViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the feedback for the bean on a separate dispatcher and publishes the data of a successful result.
suspend fun FeedbackRequestContinuation(repository: FeedbackViewModel, bean: Feedback) {
    // The repository call runs on the IO dispatcher, so the caller's context is left free
    // until the result comes back.
    val result = withContext(Dispatchers.IO) {
        FeedbackResultContinuation(repository, bean)
    }

    // Any result other than Success is dropped, so the published text keeps its previous value.
    if (result is DataResult.Success) {
        repository.feedbackText.value = result.data
    }
}
