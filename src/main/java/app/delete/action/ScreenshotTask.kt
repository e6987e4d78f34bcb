/*
 * When invoked, draws the activity's ll_edit_xueya_save_all layout into a bitmap and passes it to
 * the share flow.
 */
package app.delete.action

import android.widget.LinearLayout
import com.renmelio.vgtrfd.ppwsas.LEIDASO
import com.mh.blood.leida.R
import common.utils.AppUtils

class ScreenshotTask(val activity: LEIDASO) : () -> Unit {
    /** 截图 */
    override fun invoke() {
        val ll = activity.findViewById<LinearLayout>(R.id.ll_edit_xueya_save_all)
        val bm = AppUtils.createBitmapFromView(activity, ll)
        AppUtils.shareImage(activity, bm)
    }
}
