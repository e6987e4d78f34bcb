// Stand-in for androidx.camera.core.Preview (CameraX): the preview stream use case. The stand-in
// camera has no sensor, so a surface provider is only told which camera (or none) now feeds it.
package androidx.camera.core

import android.util.Size
import androidx.lifecycle.LifecycleOwner

class Preview private constructor(
    private val targetRotation: Int,
    private val targetResolution: Size?
) : UseCase() {
    private var surfaceProvider: SurfaceProvider? = null

    /**
     * CameraX passes a SurfaceRequest to fill, not a camera.
     */
    fun interface SurfaceProvider {
        /** [camera] is the camera now streaming to the surface, or null once unbound. */
        fun onSurfaceRequested(camera: CameraSelector?)
    }

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
        provider?.onSurfaceRequested(boundCamera)
    }

    override fun onBind(owner: LifecycleOwner, camera: CameraSelector) {
        super.onBind(owner, camera)
        surfaceProvider?.onSurfaceRequested(camera)
    }

    override fun onUnbind() {
        super.onUnbind()
        surfaceProvider?.onSurfaceRequested(null)
    }

    class Builder {
        private var targetRotation = 0
        private var targetResolution: Size? = null

        fun setTargetRotation(rotation: Int): Builder = apply { targetRotation = rotation }

        fun setTargetResolution(resolution: Size): Builder = apply { targetResolution = resolution }

        fun build(): Preview = Preview(targetRotation, targetResolution)
    }
}
