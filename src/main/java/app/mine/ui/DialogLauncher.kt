/*
 * Shows a confirm dialog when the delete callback runs, reusing it through the fragment's
 * dialogHolder and setting a CancelAccountAction as its click handler.
 */
package app.mine.ui

import app.agreement.dialog.MineConfirmDialog
import app.agreement.dialog.MineConfirmDialog.OnItemDeleteListener

class DialogLauncher(private val fragment: MineFragment) : OnItemDeleteListener {
    override fun run() {
        // The dialog is built only once and cached on the fragment.
        val dlg = fragment.dialogHolder ?: MineConfirmDialog(fragment.requireActivity(), 1).also {
            fragment.dialogHolder = it
        }

        dlg.also { dial ->
            dial.onClickListener = CancelAccountAction(fragment)
            dial.show()
        }
    }
}
