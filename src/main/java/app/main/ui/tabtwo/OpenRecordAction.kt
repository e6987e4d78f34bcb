/*
 * When invoked, passes the fragment's selectedRecord to LEIDASO.start with its activity and the
 * fragment itself.
 */
package app.main.ui.tabtwo

import androidx.fragment.app.FragmentActivity
import com.renmelio.vgtrfd.ppwsas.LEIDASO
import com.app.main.feature.model.LEIDAXB

internal class OpenRecordAction(
    private val fragment: TabTwoFragment
) : () -> Unit {
    override operator fun invoke() {
        val item: LEIDAXB? = fragment.selectedRecord
        // With no selected record the call does nothing, and requireActivity is never reached.
        if (item != null) {
            val context: FragmentActivity = fragment.requireActivity()
            LEIDASO.start(context, item, fragment)
        }
    }
}
