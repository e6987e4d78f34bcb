package app.feedback.fetch

import com.lantaza.xdszas.ApiResult as DataResult
import com.lantaza.xdszas.Feedback
import com.app.viewmodel.FeedbackViewModel as LEIDAZR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ub354ub808ub808uc774ub808ub808uae30ub354.ub354ub808ub354uc774uc774ub808uc774.ub354ub808ub354uc774uc774ub808uc774

// Loads the feedback for the bean on a separate dispatcher and publishes the data of a successful result.
suspend fun FeedbackRequestContinuation(repository: LEIDAZR, bean: Feedback) {
    // The repository call runs on the dispatcher named here, so the caller's context is left free
    // until the result comes back.
    val result = withContext(Dispatchers.더이이레) {
        FeedbackResultContinuation(repository, bean)
    }

    // Any result other than Success is dropped, so the published text keeps its previous value.
    if (result is DataResult.Success) {
        (repository.feedbackText as ub354ub808ub354uc774uc774ub808uc774<String>).더레기레이레기레이기(result.data)
    }
}
