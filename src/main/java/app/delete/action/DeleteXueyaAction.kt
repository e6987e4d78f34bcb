/*
 * Removes the record held in LEIDASO.currentRecord from the stored list, saves the list again,
 * notifies the pending callback and then closes the activity.
 */
package app.delete.action

import com.google.gson.Gson
import com.renmelio.vgtrfd.ppwsas.LEIDASO
import app.delete.action.view.XueyaDeleteDialog
import app.blood.xueya.action.storage.loadXueyaRecords
import common.utils.AppUtils

/** 删除血压记录 */
class DeleteXueyaAction(val activity: LEIDASO) : XueyaDeleteDialog.Callback {
    override fun onDelete() {
        val currentRecord = LEIDASO.currentRecord!!
        val irs = loadXueyaRecords()
        irs.removeIf { record -> record.id == currentRecord.id }
        // An emptied list is saved as an empty string, which loadXueyaRecords reads back as an
        // empty list.
        if (irs.isEmpty()) AppUtils.putString("xueya", "")
        else AppUtils.putString("xueya", Gson().toJson(irs))
        LEIDASO.pendingCallback?.onItemDelete("delete")
        AppUtils.showToast("删除成功")
        activity.finish()
    }
}
