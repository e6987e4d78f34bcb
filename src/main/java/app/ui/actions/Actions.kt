package app.ui.actions

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.permission.util.checkPermission
import app.permission.util.fitStatusBar

/**
 * Gates of the blood sugar detail screen: status bar padding, the ad gates before delete and save
 * (stand-ins that run the block), and the storage permission asked before sharing.
 */
object Actions {

    val storagePermissions = app.permission.util.storagePermissions

    fun adjustForStatusBar(activity: Activity, view: View?) = fitStatusBar(activity, view)

    fun askDelete(activity: Activity, block: () -> Unit) = block()

    fun askSave(activity: Activity, block: () -> Unit) = block()

    /** Runs callback once the permissions are granted, asking for them first when missing. */
    fun cameraPermissions(
        activity: FragmentActivity,
        requestCode: Int,
        vararg permissions: String,
        callback: () -> Unit
    ) = checkPermission(activity, requestCode, permissions, callback)
}
