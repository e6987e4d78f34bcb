// Stand-in for androidx.camera.core.CameraSelector (CameraX, not served by the registry): picks the
// front or the back camera of the stand-in camera device.
package androidx.camera.core

class CameraSelector private constructor(internal val lensFacing: Int) {

    override fun toString(): String =
        if (lensFacing == LENS_FACING_FRONT) "CameraSelector(front)" else "CameraSelector(back)"

    companion object {
        internal const val LENS_FACING_FRONT = 0
        internal const val LENS_FACING_BACK = 1

        @JvmField
        val DEFAULT_FRONT_CAMERA = CameraSelector(LENS_FACING_FRONT)

        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)
    }
}
