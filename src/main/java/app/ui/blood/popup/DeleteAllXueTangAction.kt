/*
 * Handles a confirmed delete-all. Inside the requestPermission callback it dismisses the dialog,
 * removes every loaded XueTang record and rewrites storage. It then notifies LEIDASS.sourceKey, if
 * set, with "deleteAll", reloads the activity's history and shows a toast.
 */
package app.ui.blood.popup

import app.permission.util.requestPermission
import app.ui.actions.bloodsugar.data.loadXueTang
import app.ui.blood.popup.dialog.DeleteDialog as ConfirmDialog
import com.google.gson.Gson
import com.renmelio.vgtrfd.uwsazx.LEIDASS
import common.utils.AppUtils

/**
 * 功能说明：一键删除全部记录（在 [requestPermission] 回调内完成）。
 * @param activity 用于刷新记录列表 [LEIDASS.loadHistory]
 * @param dialog 触发删除的确认弹窗，回调内先 [ConfirmDialog.dismiss]
 */
class DeleteAllXueTangAction(
    val activity: LEIDASS,
    val dialog: ConfirmDialog
) : ConfirmDialog.Task {

    override fun execute() {
        requestPermission(activity) {
            dialog.dismiss()
            val records = loadXueTang()
            val iterator = records.iterator()
            // Draining every element means the isEmpty check below always holds, so the key is
            // stored as an empty string.
            while (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
            }
            if (records.isEmpty()) {
                AppUtils.putString("XueTang", "")
            } else {
                AppUtils.putString("XueTang", Gson().toJson(records))
            }
            LEIDASS.sourceKey?.onResult("deleteAll")
            activity.loadHistory()
            AppUtils.showToast("删除成功")
        }
    }
}
