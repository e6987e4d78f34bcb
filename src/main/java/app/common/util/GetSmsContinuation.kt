package app.common.util

import android.app.Activity

/**
 * The activities that are open, in the order they were created.
 */
class GetSmsContinuation {
    val activities = mutableListOf<Activity>()

    object Holder {
        val instance = GetSmsContinuation()
    }
}
