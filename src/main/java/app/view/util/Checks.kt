/*
 * Pads a top bar by the status bar height through fitStatusBar.
 */
package app.view.util

import android.app.Activity
import android.view.View
import app.permission.util.fitStatusBar

object Checks {
    fun adjustStatusBar(activity: Activity, view: View?) = fitStatusBar(activity, view)
}
