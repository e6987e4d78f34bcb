/*
 * Activity extensions forwarding to fitStatusBar and setStatusBarFont; setFullScreen passes only
 * its dark flag.
 */
package toolkit.ui.core

import android.app.Activity
import android.view.View
import app.permission.util.fitStatusBar
import app.permission.util.setStatusBarFont

fun Activity.applyTopInset(view: View?) = fitStatusBar(this, view)
fun Activity.setFullScreen(dark: Boolean) = setStatusBarFont(this, dark)
