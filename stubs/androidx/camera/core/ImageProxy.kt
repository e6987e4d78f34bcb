// Stand-in for androidx.camera.core.ImageProxy (CameraX): one analysis frame wrapping a media Image.
package androidx.camera.core

import android.media.Image

interface ImageProxy {
    val image: Image?
}
