package app.main.ui.tabtwo

import com.renmelio.vgtrfd.ppwsas.LEIDASN
import app.main.ui.tabtwo.dialog.Actions

internal class DeleteRecordRunnable(
    private val dialog: Actions,
    private val activity: LEIDASN
) : Actions.OnItemDeleteListener {
    /**
     * Dismisses the dialog before finishing the activity that hosts it.
     */
    override operator fun invoke() {
        dialog.dismiss()
        activity.finish()
    }
}
