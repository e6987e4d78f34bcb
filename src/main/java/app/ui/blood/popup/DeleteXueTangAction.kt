/*
 * Deletes the record in EditXuetangActivity.writeRecord from the stored XueTang list by id and
 * rewrites storage. It then reports "delete" to EditXuetangActivity.dialog if set, shows a toast
 * and closes the activity.
 */
package app.ui.blood.popup

import app.ui.actions.bloodsugar.data.loadXueTang
import app.ui.blood.popup.dialog.DeleteDialog as ConfirmDialog
import com.google.gson.Gson
import com.elvaro.app.activity.EditXuetangActivity
import common.utils.AppUtils

/**
 * 功能说明：删除当前记录，更新本地存储后结束页面。
 */
class DeleteXueTangAction(
    val activity: EditXuetangActivity
) : ConfirmDialog.Task {

    override fun execute() {
        // This throws if EditXuetangActivity.writeRecord is null, so a record must be set before deleting.
        val data = EditXuetangActivity.writeRecord!!
        val list = loadXueTang()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            // Every entry with the same id is removed, not only the first; if none matches, the
            // list is saved back unchanged.
            if (iterator.next().id == data.id) {
                iterator.remove()
            }
        }
        if (list.isEmpty()) {
            AppUtils.putString("XueTang", "")
        } else {
            AppUtils.putString("XueTang", Gson().toJson(list))
        }
        EditXuetangActivity.dialog?.onResult("delete")
        AppUtils.showToast("删除成功")
        activity.finish()
    }
}
