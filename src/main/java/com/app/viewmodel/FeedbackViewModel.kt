package com.app.viewmodel

import api.FeedbackInteractor
import app.feedback.fetch.FeedbackRequestContinuation
import com.lantaza.xdszas.Feedback
import ub354ub808ub808uc774ub808ub808uae30ub354.ub354ub808ub354uc774uc774ub808uc774.ub354ub808ub354uc774uc774ub808uc774

/**
 * Declared val, so feedbackRepository stays reachable from outside the ViewModel. The default lets
 * the ViewModelProvider's plain factory build it.
 */
class FeedbackViewModel(val feedbackRepository: FeedbackInteractor = FeedbackInteractor()) : BaseViewModel() {
    val feedbackText = ub354ub808ub354uc774uc774ub808uc774<String>()

    fun submitFeedback(feedback: Feedback) {
        launchUI {
            FeedbackRequestContinuation(this@FeedbackViewModel, feedback)
        }
    }
}
