package app.ui.blood.popup

import app.ui.blood.popup.dialog.XuetangRecordDialog as PopupDialog
import com.renmelio.vgtrfd.uwsazx.LEIDASQ

/**
 * 功能说明：弹窗回调，关闭弹窗并结束页面。
 * @param dialog 需要关闭的 [PopupDialog]
 * @param activity 关闭弹窗后一并结束的页面
 */
class DialogDismisser(
    val dialog: PopupDialog,
    val activity: LEIDASQ
) : PopupDialog.Callback {

    /**
     * The dialog is dismissed before the page finishes, so the dialog is never left open on a
     * closing page.
     */
    override fun execute() {
        dialog.dismiss()
        activity.finish()
    }
}
