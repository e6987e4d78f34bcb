/*
 * Four objects forward to the two status bar helpers under different names: every padding method
 * goes to fitStatusBar and every font method to setStatusBarFont.
 */
package app.common.util

import android.app.Activity
import android.view.View
import app.permission.util.fitStatusBar
import app.permission.util.setStatusBarFont

// Top bars padded by the status bar height, and the status bar font set dark (true) or light.
object Checks {
    fun applyTopInset(activity: Activity, view: View?) = fitStatusBar(activity, view)
    fun setLightMode(activity: Activity, dark: Boolean) = setStatusBarFont(activity, dark)
    fun addStatusBarPadding(activity: Activity, view: View?) = fitStatusBar(activity, view)
    fun setStatusBarDarkFont(activity: Activity, dark: Boolean) = setStatusBarFont(activity, dark)
}

object StatusBarUtil {
    fun setPaddingTop(activity: Activity, view: View?) = fitStatusBar(activity, view)
    /**
     * Passing true makes the font dark, whatever the name suggests.
     */
    fun setLightMode(activity: Activity, dark: Boolean) = setStatusBarFont(activity, dark)
}

object StatusBarUtils {
    /**
     * Fully qualified because inside this object the bare name would resolve to this member
     * itself.
     */
    fun fitStatusBar(activity: Activity, view: View?) = app.permission.util.fitStatusBar(activity, view)
    fun setStatusBarDark(activity: Activity, dark: Boolean) = setStatusBarFont(activity, dark)
}

object ViewHelper {
    fun setupTopBar(activity: Activity, view: View?) = fitStatusBar(activity, view)
}
