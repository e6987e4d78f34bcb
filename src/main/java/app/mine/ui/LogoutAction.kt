package app.mine.ui

import app.agreement.dialog.AgreementDialog
import app.permission.util.showConfirmDialog
import core.util.AppUtils

class LogoutAction(
    private val fragment: MineFragment
) : AgreementDialog.ConfirmListener {

    override fun run() {

        fragment.requireActivity().showConfirmDialog {

            // The login flag is written through putString even though the value is a boolean.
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

            // Runs after the three stored values are cleared, so the refresh sees the logged-out
            // state.
            MineFragment.refreshUserInfo(
                fragment = fragment
            )
        }
    }
}
