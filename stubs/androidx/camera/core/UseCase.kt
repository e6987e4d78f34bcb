// Stand-in for androidx.camera.core.UseCase (CameraX): the common base of Preview, ImageCapture and
// ImageAnalysis; remembers the camera it is bound to by ProcessCameraProvider.bindToLifecycle.
package androidx.camera.core

import androidx.lifecycle.LifecycleOwner

abstract class UseCase {
    internal var boundCamera: CameraSelector? = null
        private set
    internal var boundOwner: LifecycleOwner? = null
        private set

    internal open fun onBind(owner: LifecycleOwner, camera: CameraSelector) {
        boundOwner = owner
        boundCamera = camera
    }

    internal open fun onUnbind() {
        boundOwner = null
        boundCamera = null
    }
}
