package app.wardrobe.ui

import android.view.OrientationEventListener
import android.view.Surface
import com.renmelio.vgtrfd.kloeds.LEIDASX

/**
 * Follows how the phone is held and turns the capture rotation with it, so photos come out upright.
 */
class WardrobeOrientationListener(private val activity: LEIDASX) : OrientationEventListener(activity) {
    override fun onOrientationChanged(orientation: Int) {
        // ORIENTATION_UNKNOWN arrives when the phone lies flat; the last rotation is kept.
        if (orientation == ORIENTATION_UNKNOWN) {
            return
        }
        // A reading of 90 falls in 45 until 135 and gives ROTATION_270; 350 and 10 both give
        // ROTATION_0.
        val rotation = when (orientation) {
            in 45 until 135 -> Surface.ROTATION_270
            in 135 until 225 -> Surface.ROTATION_180
            in 225 until 315 -> Surface.ROTATION_90
            else -> Surface.ROTATION_0
        }
        activity.imageCapture?.targetRotation = rotation
    }
}
