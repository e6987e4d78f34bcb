// Stand-in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX, not served by the registry):
// the one camera provider of the process. getInstance gives an already completed future; use cases
// bound to a lifecycle stay bound to the chosen camera until unbound or the lifecycle is destroyed.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class ProcessCameraProvider private constructor() {
    private val bound = LinkedHashSet<UseCase>()
    private val observedOwners = HashSet<LifecycleOwner>()

    /**
     * Returns nothing and binds at once whatever the lifecycle state, unlike CameraX, which
     * returns a Camera and streams only while the lifecycle is started.
     */
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase?) {
        val lifecycle = lifecycleOwner.lifecycle
        check(lifecycle.currentState != Lifecycle.State.DESTROYED) { "Trying to create use case mediator with destroyed lifecycle." }
        val cases = useCases.filterNotNull()
        for (useCase in cases) {
            val owner = useCase.boundOwner
            check(owner == null || owner === lifecycleOwner) { "Use case $useCase already bound to a different lifecycle." }
        }
        for (useCase in cases) {
            bound.add(useCase)
            useCase.onBind(lifecycleOwner, cameraSelector)
        }
        if (observedOwners.add(lifecycleOwner)) {
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                        observedOwners.remove(source)
                        unbindCases(*bound.filter { it.boundOwner === source }.toTypedArray())
                    }
                }
            })
        }
    }

    private fun unbindCases(vararg useCases: UseCase) {
        for (useCase in useCases) {
            if (bound.remove(useCase)) {
                useCase.onUnbind()
            }
        }
    }

    fun unbindAll() {
        unbindCases(*bound.toTypedArray())
    }

    private class DoneFuture<V>(private val value: V) : ListenableFuture<V> {
        override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        override fun cancel(mayInterruptIfRunning: Boolean) = false
        override fun isCancelled() = false
        override fun isDone() = true
        override fun get(): V = value
        override fun get(timeout: Long, unit: TimeUnit): V = value
    }

    companion object {
        private val instance by lazy { ProcessCameraProvider() }

        /**
         * The context is ignored and the future is already done, unlike CameraX, whose future
         * completes after camera initialisation.
         */
        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = DoneFuture(instance)
    }
}
