package app.ui.actions

import app.ui.main.actions.dialogs.Actions

class ShowDialogAction(private val fragment: ActionFragment) : () -> Unit {
    override fun invoke() {
        // A new dialog instance is built on every invocation; none is kept or reused.
        Actions(fragment.requireActivity()).show()
    }
}
