package app.ui.actions

import app.ui.main.actions.HomeFragment as ActionFragment
import com.renmelio.vgtrfd.uwsazx.LEIDASQ
import com.renmelio.vgtrfd.uwsazx.kjuwsa.LEIDAWR
import calendarlib.util.AppUtils

class ShowInterstitialAction(private val fragment: ActionFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().also { acti ->
            val iklan = LEIDAWR(
                data = AppUtils.codeBlock(),
                time = AppUtils.interstitialUnit()
            )
            LEIDASQ.start(acti, iklan, fragment)
        }
    }
}
