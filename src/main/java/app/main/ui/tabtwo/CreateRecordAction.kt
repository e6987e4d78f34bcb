/*
 * When invoked, calls LEIDASN.start with the fragment's activity, a new LEIDAXB and the fragment
 * itself.
 */
package app.main.ui.tabtwo

import androidx.fragment.app.FragmentActivity
import com.renmelio.vgtrfd.ppwsas.LEIDASN
import com.app.main.feature.model.LEIDAXB
import calendarlib.util.AppUtils as RecordUtils

internal class CreateRecordAction(
    private val fragment: TabTwoFragment
) : () -> Unit {
    override operator fun invoke() {
        val context: FragmentActivity = fragment.requireActivity()
        LEIDASN.start(
            context, LEIDAXB(
                data = RecordUtils.getCurrentDate(),
                time = RecordUtils.getCurrentTime()
            ), fragment
        )
    }
}
