/*
 * Renders the activity's ll_edit_xuetang_save_all layout into a bitmap and hands it to
 * AppUtils.shareImage when this no-argument function object is invoked.
 */
package app.ui.blood.popup

import android.widget.LinearLayout
import com.elvaro.app.activity.EditXuetangActivity
import com.mh.blood.leida.R
import common.utils.AppUtils

/**
 * 截取保存区域的视图生成位图，交由 [AppUtils.shareImage] 处理。
 */
class SavePermissionCallback(val activity: EditXuetangActivity) : () -> Unit {

    override fun invoke() {
        val context = activity
        val bitmap = AppUtils.createBitmapFromView(context, context.findViewById<LinearLayout>(R.id.ll_edit_xuetang_save_all))
        AppUtils.shareImage(activity, bitmap)
    }
}
