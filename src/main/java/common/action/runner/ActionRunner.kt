package common.action.runner

import android.app.Activity

// Ad stand-in: the action that would follow an ad runs at once.
object ActionRunner {
    /**
     * action runs at once on the calling thread, and activity is unused.
     */
    fun execute(activity: Activity, action: () -> Unit) = action()
}
