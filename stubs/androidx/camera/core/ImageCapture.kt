// Stand-in for androidx.camera.core.ImageCapture (CameraX): the still-photo use case. The stand-in
// camera device has no sensor: takePicture draws a small JPEG (colour by lens, lighter with flash on,
// a white stripe on the left that the horizontal-mirror metadata moves to the right) and writes it
// to the file the caller asked for, then reports the saved file on the caller's executor.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.util.Size
import android.view.Surface
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executor
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * captureMode is kept but nothing reads it, so the two capture modes give the same picture here,
 * unlike CameraX, where the mode trades capture speed against image quality.
 */
class ImageCapture private constructor(
    private val captureMode: Int,
    var flashMode: Int,
    var targetRotation: Int,
    private val targetResolution: Size?
) : UseCase() {

    interface OnImageSavedCallback {
        fun onImageSaved(output: OutputFileResults)
        fun onError(exc: ImageCaptureException)
    }

    class OutputFileResults(val savedUri: Uri?)

    /**
     * Only the horizontal mirror flag exists here; CameraX's Metadata also carries a vertical flip
     * and a location.
     */
    class Metadata {
        var isReversedHorizontal: Boolean = false
    }

    class OutputFileOptions private constructor(val file: File, val metadata: Metadata) {
        /**
         * The builder takes only a File, whereas CameraX's OutputFileOptions.Builder can also
         * write through a ContentResolver or an OutputStream.
         */
        class Builder(private val file: File) {
            private var metadata = Metadata()

            fun setMetadata(metadata: Metadata): Builder = apply { this.metadata = metadata }

            fun build(): OutputFileOptions = OutputFileOptions(file, metadata)
        }
    }

    fun takePicture(
        outputFileOptions: OutputFileOptions,
        executor: Executor,
        imageSavedCallback: OnImageSavedCallback
    ) {
        val camera = boundCamera
        if (camera == null) {
            executor.execute { imageSavedCallback.onError(ImageCaptureException("Not bound to a valid Camera")) }
            return
        }
        val flashOn = flashMode == FLASH_MODE_ON
        val mirrored = outputFileOptions.metadata.isReversedHorizontal
        val file = outputFileOptions.file
        executor.execute {
            try {
                writePhoto(file, camera, flashOn, mirrored)
            } catch (e: IOException) {
                imageSavedCallback.onError(ImageCaptureException("Failed to write ${file.path}", e))
                return@execute
            }
            imageSavedCallback.onImageSaved(OutputFileResults(Uri.fromFile(file)))
        }
    }

    private fun writePhoto(file: File, camera: CameraSelector, flashOn: Boolean, mirrored: Boolean) {
        // The photo keeps the aspect of the target resolution, scaled down to a long side of
        // PHOTO_LONG_SIDE, and turns landscape when the target rotation is 90 or 270 degrees.
        val resolution = targetResolution ?: Size(480, 640)
        val scale = PHOTO_LONG_SIDE.toFloat() / max(resolution.width, resolution.height)
        var width = (resolution.width * scale).roundToInt().coerceAtLeast(1)
        var height = (resolution.height * scale).roundToInt().coerceAtLeast(1)
        if (targetRotation == Surface.ROTATION_90 || targetRotation == Surface.ROTATION_270) {
            width = height.also { height = width }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        var colour = if (camera.lensFacing == CameraSelector.LENS_FACING_FRONT) FRONT_COLOUR else BACK_COLOUR
        if (flashOn) {
            colour = Color.rgb(
                (Color.red(colour) + 255) / 2,
                (Color.green(colour) + 255) / 2,
                (Color.blue(colour) + 255) / 2
            )
        }
        canvas.drawColor(colour)
        val stripeWidth = width / 4f
        val stripeLeft = if (mirrored) width - stripeWidth else 0f
        canvas.drawRect(stripeLeft, 0f, stripeLeft + stripeWidth, height.toFloat(), Paint().apply { color = Color.WHITE })
        FileOutputStream(file).use { out ->
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw IOException("JPEG encoding failed")
            }
        }
        bitmap.recycle()
    }

    class Builder {
        private var captureMode = CAPTURE_MODE_MINIMIZE_LATENCY
        private var flashMode = FLASH_MODE_OFF
        private var targetRotation = Surface.ROTATION_0
        private var targetResolution: Size? = null

        fun setCaptureMode(mode: Int): Builder = apply { captureMode = mode }

        fun setFlashMode(mode: Int): Builder = apply { flashMode = mode }

        fun setTargetRotation(rotation: Int): Builder = apply { targetRotation = rotation }

        fun setTargetResolution(resolution: Size): Builder = apply { targetResolution = resolution }

        fun build(): ImageCapture = ImageCapture(captureMode, flashMode, targetRotation, targetResolution)
    }

    companion object {
        const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0
        internal const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2

        private const val PHOTO_LONG_SIDE = 160
        private val BACK_COLOUR = Color.rgb(0x4A, 0x6A, 0x86)
        private val FRONT_COLOUR = Color.rgb(0x8A, 0x60, 0x4A)
    }
}
