/*
 * Toggles the activity's stored flash mode between off and on, with any mode other than off
 * becoming off, and applies it to the current ImageCapture if one exists.
 */
package app.wardrobe.ui

import androidx.camera.core.ImageCapture
import com.renmelio.vgtrfd.kloeds.LEIDASX as CameraActivity

//闪关灯控制
class ToggleFlashAction(private val activity:CameraActivity) : () -> Unit {
    override fun invoke() {
        // 切换闪光灯模式
        if (activity.flashMode == ImageCapture.FLASH_MODE_OFF) {
            activity.flashMode = ImageCapture.FLASH_MODE_ON
        } else {
            activity.flashMode = ImageCapture.FLASH_MODE_OFF
        }
        // 重新配置ImageCapture
        activity.imageCapture?.flashMode = activity.flashMode
    }
}
