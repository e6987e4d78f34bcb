/*
 * When invoked, puts the fragment in LEIDASP.historyType and then launches the LEIDASP activity.
 */
package app.main.ui.tabtwo

import android.app.Activity
import android.content.Intent
import com.renmelio.vgtrfd.ppwsas.LEIDASP

internal class OpenHistoryAction(
    private val fragment: TabTwoFragment
) : () -> Unit {
    override operator fun invoke() {
        val context: Activity = fragment.requireActivity()
        // Assigned first, so it already holds this fragment when the activity starts.
        LEIDASP.historyType = fragment
        context.startActivity(Intent(context, LEIDASP::class.java))
    }
}
