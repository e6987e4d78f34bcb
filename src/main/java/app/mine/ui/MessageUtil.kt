package app.mine.ui

import app.agreement.dialog.AgreementDialog
import app.permission.util.showConfirmDialog
import app.widget.dialog.DialogDismisser

class MessageUtil(
    private val fragment: MineFragment
) : AgreementDialog.ConfirmListener {

    override fun run() {
        fragment.requireActivity().showConfirmDialog {

            // The dialog is created once and reused on later confirmations.
            if (fragment.settingsDialogHolder == null) {
                fragment.settingsDialogHolder =
                    DialogDismisser(fragment.requireActivity(), 0)
            }

            fragment.settingsDialogHolder!!.apply {
                // The listener is reassigned on every show, so it always refers to this fragment.
                onItemDeleteListener = WardrobeOrientationListener(fragment)
            }.show()
        }
    }
}
