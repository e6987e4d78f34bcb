/*
 * Opens the LEIDASS activity from the fragment's host activity, after first storing the fragment
 * in LEIDASS.sourceKey.
 */
package app.ui.actions

import android.content.Intent
import app.ui.main.actions.HomeFragment as ActionFragment
import com.renmelio.vgtrfd.uwsazx.LEIDASS

class OpenXueTangHistoryAction(private val fragment: ActionFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().also { acti ->
            LEIDASS.sourceKey = fragment
            acti.startActivity(Intent(acti, LEIDASS::class.java))
        }
    }
}
