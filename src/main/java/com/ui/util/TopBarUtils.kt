/*
 * Forwards to app.permission.util; setHeaderVisible passes its dark flag straight on to
 * setStatusBarFont.
 */
package com.ui.util

import android.app.Activity
import android.view.View
import app.permission.util.fitStatusBar
import app.permission.util.setStatusBarFont

object TopBarUtils {
    fun setupTopBar(activity: Activity, view: View?) = fitStatusBar(activity, view)
    fun setHeaderVisible(activity: Activity, dark: Boolean) = setStatusBarFont(activity, dark)
}
