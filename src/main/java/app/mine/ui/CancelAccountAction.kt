/*
 * Confirm-dialog listener that shows a short toast, then schedules the fragment's logout runnable
 * on the fragment's handler.
 */
package app.mine.ui

import android.widget.Toast
import app.agreement.dialog.MineConfirmDialog

class CancelAccountAction(
    private val fragment: MineFragment
) : MineConfirmDialog.OnItemDeleteListener {

    override fun run() {
        Toast.makeText(
            fragment.requireActivity(),
            "已注销，3s后将自动退出应用",
            Toast.LENGTH_SHORT
        ).show()

        // The 3000 ms delay matches the three seconds the toast text announces, and logout runs
        // later rather than inline.
        fragment.handler.postDelayed(
            fragment.logoutRunnable,
            3000L
        )
    }
}
