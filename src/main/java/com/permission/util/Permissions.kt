/*
 * Short forwards to app.permission.util. applyInset goes to fitStatusBar, and both permission
 * helpers call checkPermission with request code 0 and no permissions listed.
 */
package com.permission.util

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.permission.util.checkPermission
import app.permission.util.fitStatusBar

fun applyInset(activity: Activity, view: View?) = fitStatusBar(activity, view)
fun confirmPermission(activity: FragmentActivity, block: () -> Unit) = checkPermission(activity, 0, emptyArray(), block)
fun FragmentActivity.requestPermission(block: () -> Unit) = checkPermission(this, 0, emptyArray(), block)
