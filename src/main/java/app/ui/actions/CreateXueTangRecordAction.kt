/*
 * Hands LEIDASQ.start the fragment's activity, a new BloodSugarRecord stamped with today's date
 * and the current time, and the home fragment.
 */
package app.ui.actions

import app.ui.main.actions.HomeFragment as ActionFragment
import com.renmelio.vgtrfd.uwsazx.LEIDASQ
import com.renmelio.vgtrfd.uwsazx.kjuwsa.BloodSugarRecord
import calendarlib.util.AppUtils

/**
 * Usable wherever a () -> Unit action is expected.
 */
class CreateXueTangRecordAction(private val fragment: ActionFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().also { acti ->
            val record = BloodSugarRecord(
                data = AppUtils.getCurrentDate(),
                time = AppUtils.getCurrentTime()
            )
            LEIDASQ.start(acti, record, fragment)
        }
    }
}
