/*
 * Forwards to app.permission.util's fitStatusBar and setStatusBarFont under other names, passing
 * the arguments on unchanged.
 */
package base.common.utils

import android.app.Activity
import android.view.View
import app.permission.util.fitStatusBar
import app.permission.util.setStatusBarFont

object StatusBarUtil {
    fun setTitleBar(activity: Activity, view: View?) = fitStatusBar(activity, view)
    fun setStatusBarDarkFont(activity: Activity, dark: Boolean) = setStatusBarFont(activity, dark)
}
