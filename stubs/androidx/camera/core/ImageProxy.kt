// Stand-in for androidx.camera.core.ImageProxy (CameraX): one analysis frame wrapping a media Image,
// closed to hand its buffer back to the analysis.
package androidx.camera.core

import android.media.Image

/**
 * Only image is declared; CameraX's ImageProxy also gives planes, format, width and height.
 */
interface ImageProxy : AutoCloseable {
    val image: Image?
}
