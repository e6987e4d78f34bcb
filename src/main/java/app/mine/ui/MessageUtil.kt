/*
 * Runnable that, after a confirm dialog, creates the fragment's MineConfirmDialog once, sets its
 * click listener to AgreementRevokeAction, and shows it.
 */
package app.mine.ui

import app.permission.util.showConfirmDialog
import app.agreement.dialog.MineConfirmDialog

class MessageUtil(
    private val fragment: MineFragment
) : Runnable {

    override fun run() {
        fragment.requireActivity().showConfirmDialog {

            // The dialog is kept on the fragment and reused on later runs, while the listener is
            // reassigned each time.
            if (fragment.settingsDialogHolder == null) {
                fragment.settingsDialogHolder =
                    MineConfirmDialog(fragment.requireActivity(), 0)
            }

            fragment.settingsDialogHolder!!.apply {
                onClickListener = AgreementRevokeAction(fragment)
            }.show()
        }
    }
}
