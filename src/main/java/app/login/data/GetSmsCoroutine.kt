/*
 * Runs the view model's repository SMS request on the IO dispatcher, then stores the returned data
 * in resultLiveData only when the request succeeds.
 */
package app.login.data

import com.bridatro.main.viewmodel.UserViewModel as SmsViewModel
import com.lantaza.xdszas.ApiResult as RequestResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SmsViewModel.getSmsCoroutine(
    requestHeaders: Map<String, Any>,
    phoneNumber: String,
    fromString: String
) {
    val result = withContext(Dispatchers.IO) {
        repository.getSms(requestHeaders, phoneNumber, fromString)
    }
    // Any other result is ignored, so resultLiveData keeps its previous value.
    if (result is RequestResult.Success) {
        resultLiveData.value = result.data
    }
}
