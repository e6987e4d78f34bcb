package app.ui.actions

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar

/**
 * Gates of the blood sugar detail screen: status bar padding, the ad gates before delete and save
 * (stand-ins that run the block), and the storage permission asked before sharing.
 */
object Actions {

    val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    fun adjustForStatusBar(activity: Activity, view: View) {
        ImmersionBar.setTitleBar(activity, view)
    }

    fun askDelete(activity: Activity, block: () -> Unit) {
        block()
    }

    fun askSave(activity: Activity, block: () -> Unit) {
        block()
    }

    /**
     * Runs callback when every permission is granted; otherwise asks for the missing ones.
     */
    fun cameraPermissions(
        activity: Activity,
        requestCode: Int,
        vararg permissions: String,
        callback: () -> Unit
    ) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback()
        } else {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        }
    }
}
