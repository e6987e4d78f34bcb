// Stand-in for androidx.camera.core.ImageAnalysis (CameraX): the frame analysis use case. The
// stand-in camera device has no sensor, so it keeps the analyzer but never produces a frame.
package androidx.camera.core

import android.util.Size
import java.util.concurrent.Executor

class ImageAnalysis private constructor(
    private val targetRotation: Int,
    private val targetResolution: Size?
) : UseCase() {
    private var analyzerExecutor: Executor? = null
    private var analyzer: Analyzer? = null

    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        analyzerExecutor = executor
        this.analyzer = analyzer
    }

    class Builder {
        private var targetRotation = 0
        private var targetResolution: Size? = null

        fun setTargetResolution(resolution: Size): Builder = apply { targetResolution = resolution }

        fun setTargetRotation(rotation: Int): Builder = apply { targetRotation = rotation }

        fun build(): ImageAnalysis = ImageAnalysis(targetRotation, targetResolution)
    }
}
