/*
 * Two top-level forwards to fitStatusBar and setStatusBarFont in app.permission.util, passing
 * their arguments unchanged.
 */
package common.ui.support

import android.app.Activity
import android.view.View
import app.permission.util.fitStatusBar
import app.permission.util.setStatusBarFont

fun setTopBarPadding(activity: Activity, view: View?) = fitStatusBar(activity, view)
fun setStatusBarMode(activity: Activity, dark: Boolean) = setStatusBarFont(activity, dark)
