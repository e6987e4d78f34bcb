package app.feedback.fetch

import com.lantaza.xdszas.ApiResult as DataResult
import com.lantaza.xdszas.Feedback
import com.app.viewmodel.FeedbackViewModel

// Asks the feedback repository for the result for the given bean.
suspend fun FeedbackResultContinuation(repository: FeedbackViewModel, bean: Feedback): DataResult<String> {
    // The bean is passed unchanged, and the repository's DataResult is returned as it is, failures
    // included.
    return repository.feedbackRepository.submitFeedback(bean)
}
