/*
 * Checks forwards to app.permission.util; setTranslucent passes only its dark flag on to
 * setStatusBarFont, unchanged.
 */
package core.app.support

import android.app.Activity
import android.view.View
import app.permission.util.fitStatusBar
import app.permission.util.setStatusBarFont

object Checks {
    fun setStatusBarPadding(activity: Activity, view: View?) = fitStatusBar(activity, view)
    fun setTranslucent(activity: Activity, dark: Boolean) = setStatusBarFont(activity, dark)
}
