/*
 * Two sign-out paths. run() asks for confirmation, clears the stored login flag, token and phone,
 * and refreshes the fragment's user info. The static logout() clears the same three values without
 * a dialog and finishes every activity held in ActivityStack.
 */
package app.mine.ui

import app.common.util.ActivityStack
import app.permission.util.showConfirmDialog
import common.utils.AppUtils

class LogoutAction(
    private val fragment: MineFragment
) : Runnable {

    override fun run() {

        fragment.requireActivity().showConfirmDialog {

            AppUtils.putString(
                "is_login",
                false
            )

            AppUtils.putString(
                "login_token",
                ""
            )

            AppUtils.putString(
                "login_phone",
                ""
            )

            // The refresh comes only after all three keys are cleared.
            MineFragment.refreshUserInfo(
                fragment = fragment
            )
        }
    }

    companion object {
        /**
         * Signs out and closes the app's open activities.
         */
        @JvmStatic
        fun logout() {
            AppUtils.putString("is_login", false)
            AppUtils.putString("login_token", "")
            AppUtils.putString("login_phone", "")
            // Iterating a toList() copy keeps the loop apart from any change to the stack's list
            // while activities finish.
            ActivityStack.Holder.instance.activities.toList().forEach { it.finish() }
        }
    }
}
