package app.main.ui.tabtwo

import androidx.fragment.app.FragmentActivity
import com.renmelio.vgtrfd.ppwsas.LEIDASN
import com.app.main.feature.model.LEIDAXB
import calendarlib.util.AppUtils as RecordUtils

internal class CreateRecordAction2(
    private val fragment: TabTwoFragment
) : () -> Unit {
    override operator fun invoke() {
        val context: FragmentActivity = fragment.requireActivity()
        // Does the same as CreateRecordAction: a new record with default title and content,
        // started with this fragment.
        LEIDASN.start(
            context, LEIDAXB(
                data = RecordUtils.codeBlock(),
                time = RecordUtils.interstitialUnit()
            ), fragment
        )
    }
}
