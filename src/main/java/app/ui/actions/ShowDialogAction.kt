/*
 * Builds a new XueTangInfoDialog on the fragment's activity and shows it each time it is invoked.
 */
package app.ui.actions

import app.ui.main.actions.HomeFragment as ActionFragment
import app.ui.blood.popup.dialog.XueTangInfoDialog

class ShowDialogAction(private val fragment: ActionFragment) : () -> Unit {
    override fun invoke() {
        XueTangInfoDialog(fragment.requireActivity()).show()
    }
}
