/*
 * Opens EditXuetangActivity for the fragment's latest record, passing both the host activity and
 * the fragment to its start helper.
 */
package app.ui.actions

import app.ui.main.actions.HomeFragment as ActionFragment
import com.elvaro.app.activity.EditXuetangActivity

class OpenXueTangRecordAction(private val fragment: ActionFragment) : () -> Unit {
    override fun invoke() {
        // Does nothing when the fragment has no latest record.
        fragment.lastRecord?.also { rew ->
            fragment.requireActivity().also { acti ->
                EditXuetangActivity.start(acti, rew, fragment)
            }
        }
    }
}
