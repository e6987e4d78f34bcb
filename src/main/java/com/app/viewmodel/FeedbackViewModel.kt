package com.app.viewmodel

import androidx.lifecycle.MutableLiveData
import api.FeedbackInteractor
import app.feedback.fetch.FeedbackRequestContinuation
import com.lantaza.xdszas.Feedback

/**
 * Declared val, so feedbackRepository stays reachable from outside the ViewModel. The default lets
 * the ViewModelProvider's plain factory build it.
 */
class FeedbackViewModel(val feedbackRepository: FeedbackInteractor = FeedbackInteractor()) : BaseViewModel() {
    val feedbackText = MutableLiveData<String>()

    fun submitFeedback(feedback: Feedback) {
        launchUI {
            FeedbackRequestContinuation(this@FeedbackViewModel, feedback)
        }
    }
}
