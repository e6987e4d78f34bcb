// Stand-in for androidx.camera.core.ImageCaptureException (CameraX): why a capture failed.
package androidx.camera.core

/**
 * Has no error code, unlike CameraX, whose constructor takes one first.
 */
class ImageCaptureException(message: String, cause: Throwable? = null) : Exception(message, cause)
