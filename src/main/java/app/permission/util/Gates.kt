package app.permission.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.gyf.immersionbar.ImmersionBar

// The ad service is not rebuilt: an ad container stays empty and an action behind an ad runs at once.
fun showAd(activity: Activity, container: ViewGroup?) {}
/**
 * These container functions do nothing, and the container is left as it is.
 */
fun bindToContainer(activity: Activity, container: ViewGroup?) {}
fun adjustTipLayout(activity: Activity, container: ViewGroup?) {}
fun Activity.showInContainer(container: ViewGroup?) {}
/**
 * runAction and showConfirmDialog run the action at once on the calling thread.
 */
fun Activity.runAction(action: () -> Unit) = action()
fun Activity.showConfirmDialog(action: () -> Unit) = action()

/** Pads a top bar by the status bar height. */
fun fitStatusBar(activity: Activity, view: View?) = ImmersionBar.setTitleBar(activity, view)

/** Sets the status bar font dark (true) or light (false). */
fun setStatusBarFont(activity: Activity, dark: Boolean) =
    ImmersionBar.with(activity).statusBarDarkFont(dark).init()

/**
 * Both names forward to setOnClick; blk receives the view, typed as its own class.
 */
fun <T : View> T.bindClick(blk: (T) -> Unit) = setOnClick(blk)
fun <T : View> T.setClickListener(blk: (T) -> Unit) = setOnClick(blk)

// Gates that need no runtime permission: checkPermission runs the block once nothing is missing.
fun requestPermission(activity: FragmentActivity, block: () -> Unit) = checkPermission(activity, 0, emptyArray(), block)
fun FragmentActivity.withPermission(block: () -> Unit) = checkPermission(this, 0, emptyArray(), block)
fun checkPermissionAndSave(activity: FragmentActivity, doSomething: () -> Unit) =
    checkPermission(activity, 0, emptyArray(), doSomething)
fun checkPermission(activity: FragmentActivity, doSomething: () -> Unit) =
    checkPermission(activity, 0, emptyArray(), doSomething)

object PermissionKt {
    fun setupBanner(activity: Activity, container: ViewGroup?) {}
    fun checkPermission(activity: FragmentActivity, block: () -> Unit) = checkPermission(activity, 0, emptyArray(), block)
    fun runAfterPermission(activity: FragmentActivity, block: () -> Unit) = checkPermission(activity, 0, emptyArray(), block)
}

object PermissionUtil {
    /**
     * The same list as Actions.CAMERA_PERMISSIONS.
     */
    val PERMISSIONS = cameraPermissions

    fun requestPermissions(activity: FragmentActivity, requestCode: Int, vararg permissions: String, block: () -> Unit) =
        checkPermission(activity, requestCode, permissions, block)

    /**
     * Runs the task directly, without checking any permission.
     */
    fun runTask(activity: Activity, task: () -> Unit) = task()
}

object Actions {
    /**
     * launch runs the action at once, and showLayout leaves the container as it is.
     */
    fun launch(activity: Activity, action: () -> Unit) = action()
    fun showLayout(activity: Activity, container: ViewGroup?) {}
    val STORAGE_PERMISSIONS = app.permission.util.storagePermissions
    val CAMERA_PERMISSIONS = cameraPermissions

    fun requestPermissions(activity: FragmentActivity, requestCode: Int, vararg permissions: String, block: () -> Unit) =
        checkPermission(activity, requestCode, permissions, block)

    /** After the all-files settings screen: runs block once all-files access is granted. */
    fun storagePermissions(block: () -> Unit) = checkAllFiles(block)
}
