/*
 * Actions re-exports storagePermissions and fitStatusBar from app.permission.util.
 * cameraPermissions hands its request code and vararg array straight to checkPermission.
 */
package toolkit.action.core

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.permission.util.checkPermission

object Actions {
    val storagePermissions = app.permission.util.storagePermissions

    fun fitStatusBar(activity: Activity, view: View?) = app.permission.util.fitStatusBar(activity, view)

    // Ad stand-ins: the step that would follow an ad runs at once.
    fun requestDelete(activity: Activity, action: () -> Unit) = action()
    /**
     * Like requestDelete, it ignores activity and runs action synchronously before returning.
     */
    fun requestStorage(activity: Activity, action: () -> Unit) = action()

    fun cameraPermissions(activity: FragmentActivity, requestCode: Int, vararg permissions: String, callback: () -> Unit) =
        checkPermission(activity, requestCode, permissions, callback)
}
