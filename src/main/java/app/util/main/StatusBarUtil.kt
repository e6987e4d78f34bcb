/*
 * Forwards top bar padding and the status bar font colour to the shared helpers; true means dark
 * font.
 */
package app.util.main

import android.app.Activity
import android.view.View
import app.permission.util.fitStatusBar
import app.permission.util.setStatusBarFont

object StatusBarUtil {
    fun setTopPadding(activity: Activity, view: View?) = fitStatusBar(activity, view)
    fun setLightStatus(activity: Activity, dark: Boolean) = setStatusBarFont(activity, dark)
}
