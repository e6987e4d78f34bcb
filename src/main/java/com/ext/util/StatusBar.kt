/*
 * Top-level forwards to the app.permission.util status-bar helpers, and ClickUtils, which routes a
 * view's click to a one-method listener.
 */
package com.ext.util

import android.app.Activity
import android.view.View
import app.permission.util.fitStatusBar
import app.permission.util.setStatusBarFont

fun applyStatusBarPadding(activity: Activity, view: View?) = fitStatusBar(activity, view)
fun setLightStatusBar(activity: Activity, dark: Boolean) = setStatusBarFont(activity, dark)

object ClickUtils {
    interface OnEventListener {
        fun onEvent()
    }

    // Each call replaces any click listener the view already had.
    fun onViewClick(view: View, listener: OnEventListener) = view.setOnClickListener { listener.onEvent() }
}
