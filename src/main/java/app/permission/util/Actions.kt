/*
 * Provides permission gates and small view, login and phone-number helpers. checkPermission is the
 * main path: with a non-zero request code on Android 11+ it gates on all-files access, otherwise
 * it checks the runtime grants, shows a tip dialog, requests the missing permissions through
 * RxPermissions and, on denial, offers the app's system settings page. checkAllFiles is a gate
 * with no dialog that only shows a toast when access is missing. Each gate runs its block only on
 * the path where access is already held or has just been granted.
 */
package app.permission.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.agreement.dialog.AgreementDialog as PermissionDeniedDialog
import app.agreement.dialog.AgreementDialog as PermissionTipDialog
import common.utils.AppUtils as Prefs
import com.ddggff.gghhbv.LEIDASH
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.regex.Pattern

/**
 * When given to checkPermission, both entries must be granted for the all-granted check to pass.
 */
val storagePermissions = arrayOf(
    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    android.Manifest.permission.READ_EXTERNAL_STORAGE
)
val cameraPermissions = arrayOf(
    android.Manifest.permission.CAMERA
)
fun Activity.prepareView(viewGroup: ViewGroup){

}
/**
 * The listener receives the clicked View, which is this same receiver, so it is cast back to T to
 * give blk the typed view.
 */
fun <T : View> T.setOnClick(blk: (T) -> Unit) {
    setOnClickListener { blk(it as T) }
}

fun requestStorage(activity: Activity, block: () -> Unit) {
    block()
}

/**
 * Below Android 11 the block always runs; on 11 and later it runs only with all-files access, else
 * a long toast is shown and the block is skipped.
 */
fun checkAllFiles(block: () -> Unit) {
    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
        if (!android.os.Environment.isExternalStorageManager()) {
            Toast.makeText(LEIDASH.instance, "无法使用文件权限", Toast.LENGTH_LONG)
                .show()
            return
        }
    }
    block()
}

/**
 * The id must be a color resource; it is resolved against this view's context, so themed colors
 * follow that context.
 */
fun View.getViewColor(id:Int)= ContextCompat.getColor(context,id)

/**
 * Reads the "is_login" boolean through Prefs.
 */
fun isLogin() = Prefs.getBoolean("is_login")
fun isMobile(mobile: String): Boolean {
    return try {
        // Needs exactly 11 digits, starting with 1 and then 3–9: "13912345678" matches,
        // "12912345678" fails on the second digit, and a 10-digit string fails on length.
        val matches = Pattern.compile("^1[3-9]\\d{9}$").matcher(mobile).matches()
        matches
    } catch (e: Exception) {
        false
    }
}

fun requestLogin(activity: Activity, block: () -> Unit) {
    block()
}

// With a non-zero request code on Android 11+, all-files access is required instead of runtime permissions.
fun checkPermission(
    activity: FragmentActivity,
    requestCode: Int,
    permissions: Array<out String>,
    block: () -> Unit
) {
    // A zero request code skips the all-files branch even on Android 11+, so only the runtime
    // permissions are checked.
    if (requestCode != 0) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                PermissionTipDialog(activity, 5)
                    .apply {
                        listener = object : PermissionTipDialog.OnItemDeleteListener {
                            override fun onAgree() {
                                // The block is not run on this path; the outcome comes back only
                                // as an activity result for requestCode.
                                activity.startActivityForResult(
                                    Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION),
                                    requestCode
                                )
                            }
                        }
                    }.show()

                return
            }
            // Once all-files access is held, the block runs without checking the listed runtime
            // permissions.
            block()
            return
        }
    }

    // all returns true for an empty array, so the block then runs at once with no dialog.
    if (permissions.all {
            ContextCompat.checkSelfPermission(
                LEIDASH.instance,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }
    ) {
        block()
        return
    }

    // Reached when at least one permission is missing; the system request starts only after the
    // tip dialog's onAgree.
    PermissionTipDialog(activity, 5)
        .apply {
            listener = object : PermissionTipDialog.OnItemDeleteListener {
                @SuppressLint("CheckResult")
                override fun onAgree() {
                    // requestEachCombined emits one result for all the permissions, so block runs
                    // once when every one is granted and the denied-settings dialog shows once
                    // otherwise.
                    RxPermissions(activity).requestEachCombined(*permissions)
                        .subscribe {
                            if (it.granted) {
                                block()
                            } else {
                                PermissionDeniedDialog(activity, 5)
                                    .apply {
                                        listener =
                                            object : PermissionDeniedDialog.OnItemDeleteListener {
                                                override fun onAgree() {
                                                    // Opens this package's details screen with
                                                    // startActivity, not for result, so nothing here
                                                    // re-runs the block after the user changes settings.
                                                    activity.startActivity(
                                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                                            data = Uri.fromParts(
                                                                "package",
                                                                activity.packageName,
                                                                null
                                                            )
                                                        }
                                                    )
                                                }
                                            }
                                    }
                                    .show()
                            }
                        }
                }
            }
        }.show()
}
