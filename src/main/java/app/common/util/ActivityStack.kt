package app.common.util

import android.app.Activity

/**
 * The activities that are open, in the order they were created.
 */
class ActivityStack {
    val activities = mutableListOf<Activity>()

    object Holder {
        // The shared stack; constructing ActivityStack elsewhere gives a separate, unrelated list.
        val instance = ActivityStack()
    }
}
