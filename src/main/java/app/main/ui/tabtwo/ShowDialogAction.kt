/*
 * When invoked, builds a new InfoDialog on the fragment's activity and shows it.
 */
package app.main.ui.tabtwo

import androidx.fragment.app.FragmentActivity
import app.delete.action.view.BloodPressureTypeDialog as InfoDialog

internal class ShowDialogAction(
    private val fragment: TabTwoFragment
) : () -> Unit {
    override operator fun invoke() {
        val context: FragmentActivity = fragment.requireActivity()
        // Each call creates a separate dialog instance.
        InfoDialog(context).show()
    }
}
