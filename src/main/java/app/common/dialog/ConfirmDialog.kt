package app.common.dialog

import android.app.Activity

// Ad stand-in: the confirmation that would wait on an ad passes at once.
fun showConfirmDialog(activity: Activity, action: () -> Unit) = action()
