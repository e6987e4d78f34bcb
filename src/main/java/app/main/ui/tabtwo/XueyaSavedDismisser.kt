/*
 * Listener whose onDelete closes the given XueyaRecordDialog and then finishes the LEIDASN
 * activity.
 */
package app.main.ui.tabtwo

import com.renmelio.vgtrfd.ppwsas.LEIDASN
import app.delete.action.view.XueyaRecordDialog

internal class XueyaSavedDismisser(
    private val dialog: XueyaRecordDialog,
    private val activity: LEIDASN
) : XueyaRecordDialog.OnItemDeleteListener {
    override fun onDelete() {
        // The dialog is dismissed before its activity finishes.
        dialog.dismiss()
        activity.finish()
    }
}
