// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions is not served by the
// registry), built on the RxJava 1 the project has: checks each permission with
// ContextCompat.checkSelfPermission, asks the system for the missing ones through a headless fragment
// of the activity, and emits one Permission per requested name, in order, once the answer is in, or
// one for them all, granted only when each is.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import rx.Observable

class RxPermissions(private val activity: FragmentActivity) {

    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.unsafeCreate<Permission> { subscriber ->
        val missing = permissions.filter { !isGranted(it) }
        val emit = { results: Map<String, Boolean> ->
            if (!subscriber.isUnsubscribed) {
                for (name in permissions) {
                    subscriber.onNext(Permission(name, results[name] ?: isGranted(name)))
                }
                subscriber.onCompleted()
            }
        }
        if (missing.isEmpty()) {
            emit(emptyMap())
        } else {
            permissionsFragment().request(missing.toTypedArray(), emit)
        }
    }

    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        requestEach(*permissions).toList().map { all -> Permission(permissions.joinToString(), all.all { it.granted }) }

    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    private fun permissionsFragment(): PermissionsFragment {
        val fragmentManager = activity.supportFragmentManager
        (fragmentManager.findFragmentByTag(TAG) as? PermissionsFragment)?.let { return it }
        val fragment = PermissionsFragment()
        fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
        return fragment
    }

    /** Headless fragment that launches the system permission request and hands back its answer. */
    class PermissionsFragment : Fragment() {
        private val pending = ArrayDeque<(Map<String, Boolean>) -> Unit>()
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            pending.removeFirstOrNull()?.invoke(results)
        }

        fun request(permissions: Array<String>, onResult: (Map<String, Boolean>) -> Unit) {
            pending.addLast(onResult)
            launcher.launch(permissions)
        }
    }

    companion object {
        private const val TAG = "RxPermissions"
    }
}
