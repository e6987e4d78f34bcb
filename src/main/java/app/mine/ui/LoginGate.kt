package app.mine.ui

import android.content.Intent
import app.agreement.dialog.AgreementDialog
import app.permission.util.isLoggedIn
import app.permission.util.showConfirmDialog
import com.host.entry.login.LoginActivity

class LoginGate(
    private val fragment: MineFragment
) : AgreementDialog.ConfirmListener {

    override fun run() {
        // Logged-in users get no prompt; only logged-out users are asked to confirm before the
        // login screen opens.
        if (!isLoggedIn()) {
            fragment.requireActivity().showConfirmDialog {
                val intent: Intent = Intent(
                    fragment.requireActivity(),
                    LoginActivity::class.java
                )
                // Started through the fragment so the result returns to it with request code 100.
                fragment.startActivityForResult(
                    intent,
                    100
                )
            }
        }
    }
}
