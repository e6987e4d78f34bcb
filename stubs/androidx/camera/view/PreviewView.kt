// Stand-in for androidx.camera.view.PreviewView (CameraX, not served by the registry): the view a
// Preview streams into. The stand-in camera has no picture, so the view shows a flat colour for the
// camera feeding it (back / front) and is clear while no camera is bound.
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val surfaceProvider: Preview.SurfaceProvider = Preview.SurfaceProvider { camera ->
        post {
            when (camera) {
                null -> setBackgroundColor(Color.TRANSPARENT)
                CameraSelector.DEFAULT_FRONT_CAMERA -> setBackgroundColor(Color.rgb(0x3A, 0x2A, 0x22))
                else -> setBackgroundColor(Color.rgb(0x1E, 0x2A, 0x36))
            }
        }
    }
}
