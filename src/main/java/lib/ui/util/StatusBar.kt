/*
 * Two top-level forwards to app.permission.util's fitStatusBar and setStatusBarFont, passing their
 * arguments on unchanged.
 */
package lib.ui.util

import android.app.Activity
import android.view.View
import app.permission.util.fitStatusBar
import app.permission.util.setStatusBarFont

fun setTitleBar(activity: Activity, view: View?) = fitStatusBar(activity, view)
fun setLightStatusBar(activity: Activity, dark: Boolean) = setStatusBarFont(activity, dark)
