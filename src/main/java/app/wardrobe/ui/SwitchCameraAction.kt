/*
 * Toggles the activity's lensFacing between the default back and front selectors, then restarts
 * the camera; any selector other than back becomes back.
 */
package app.wardrobe.ui

import androidx.camera.core.CameraSelector
import com.renmelio.vgtrfd.kloeds.LEIDASX as CameraActivity

/**
 * 摄像头切换
 */
class SwitchCameraAction(private val activity: CameraActivity) : () -> Unit {

    override fun invoke() {
        activity.lensFacing = if (activity.lensFacing == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        activity.startCamera()
    }

}
