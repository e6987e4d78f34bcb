/*
 * StatusBarUtils forwards both calls to app.permission.util's fitStatusBar and setStatusBarFont,
 * passing the arguments on unchanged.
 */
package common.util.view

import android.app.Activity
import android.view.View
import app.permission.util.fitStatusBar
import app.permission.util.setStatusBarFont

object StatusBarUtils {
    fun setTopHeight(activity: Activity, view: View?) = fitStatusBar(activity, view)
    fun setStatusBarStyle(activity: Activity, dark: Boolean) = setStatusBarFont(activity, dark)
}
