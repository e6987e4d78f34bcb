/*
 * Handles the delete request from XueyaDeleteDialog: after the user confirms, it empties the
 * loaded records, writes the result back under the "xueya" key, notifies LEIDASP.historyType and
 * refreshes the activity's list.
 */
package app.delete.action

import app.common.dialog.showConfirmDialog
import app.blood.xueya.action.storage.loadXueyaRecords
import app.delete.action.view.XueyaDeleteDialog
import com.google.gson.Gson
import com.renmelio.vgtrfd.ppwsas.LEIDASP
import com.app.main.feature.model.LEIDAXB
import common.utils.AppUtils

class DeleteAllAction(val activity: LEIDASP, val dialog: XueyaDeleteDialog):XueyaDeleteDialog.Callback {
    override fun onDelete() {
        // Ask for confirmation, then clear every stored record
        showConfirmDialog(activity) {
            dialog.dismiss()

            val list: ArrayList<LEIDAXB> = loadXueyaRecords()

            // Removing each record through the iterator leaves the list empty.
            val iterator: MutableIterator<LEIDAXB> = list.iterator()
            while (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
            }

            // An empty list is stored as an empty string rather than as a JSON array.
            if (list.isEmpty()) AppUtils.putString("xueya", "")
            else AppUtils.putString("xueya", Gson().toJson(list))
            // The safe call skips this notification when historyType is null.
            LEIDASP.historyType?.onItemDelete("deleteAll")

            activity.refreshList()
            AppUtils.showToast("删除成功")
        }
    }

}
