package app.ui.actions

import com.renmelio.vgtrfd.uwsazx.LEIDASQ
import com.renmelio.vgtrfd.uwsazx.kjuwsa.LEIDAWR
import common.utils.AppUtils

class ShowBannerAction(private val fragment: ActionFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().also { acti ->
            val banner = LEIDAWR(
                codeBlock = AppUtils.codeBlock(),
                interstitialUnit = AppUtils.interstitialUnit()
            )
            LEIDASQ.start(acti, banner, fragment)
        }
    }
}
