package app.main.ui.tabtwo

import com.renmelio.vgtrfd.ppwsas.LEIDASN
import app.delete.action.view.Actions

internal class DeleteRecordRunnable(
    private val dialog: Actions,
    private val activity: LEIDASN
) : Actions.OnItemDeleteListener {
    /**
     * Dismisses the dialog before finishing the activity that hosts it.
     */
    override fun onDelete() {
        dialog.dismiss()
        activity.finish()
    }
}
