/*
 * Runnable that, when the user is not logged in, shows a confirm dialog whose confirm action opens
 * LoginActivity for a result with request code 100. Its companion forwards login checks, login
 * requests and ad display to app.permission.util functions.
 */
package app.mine.ui

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import app.permission.util.isLogin as isLoggedIn
import app.permission.util.showConfirmDialog
import com.feature.page.login.LoginActivity

class LoginGate(
    private val fragment: MineFragment
) : Runnable {

    override fun run() {
        // When the user is already logged in, nothing happens.
        if (!isLoggedIn()) {
            fragment.requireActivity().showConfirmDialog {
                val intent: Intent = Intent(
                    fragment.requireActivity(),
                    LoginActivity::class.java
                )
                // Starting through the fragment sends the code-100 result back to the fragment.
                fragment.startActivityForResult(
                    intent,
                    100
                )
            }
        }
    }

    companion object {
        fun isLoggedIn() = app.permission.util.isLogin()

        fun requireLogin(activity: Activity, block: () -> Unit) = app.permission.util.requestLogin(activity, block)

        fun showNativeAd(activity: Activity, container: ViewGroup?) = app.permission.util.showAd(activity, container)
    }
}
