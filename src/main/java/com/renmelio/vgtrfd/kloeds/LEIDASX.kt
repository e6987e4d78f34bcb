/*
 * Runs a CameraX camera screen that binds preview, still capture and a frame-analysis use case to
 * the activity lifecycle, and saves photos as PNG files. initView wires the buttons. Once the
 * preview view is laid out, it records that view's display id and calls startCamera. startCamera
 * fetches the camera provider asynchronously, and bindCameraUseCases then builds and binds the use
 * cases on the main thread. The shutter, switch and flash buttons each request permissions first.
 * imageCapture, lensFacing, flashMode and photoUri are public, and the activity itself is handed
 * to the switch, flash and saved-photo helpers.
 */
package com.renmelio.vgtrfd.kloeds

import android.annotation.SuppressLint
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.widget.ImageView
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import app.permission.util.PermissionUtil
import core.storage.prefs.SpUtil as AppPrefs
import app.prefs.util.PrefsStore
import app.wardrobe.ui.SwitchCameraAction
import app.wardrobe.ui.FileUtil
import app.wardrobe.ui.ToggleFlashAction
import app.wardrobe.ui.PhotoSavedCallback
import app.wardrobe.ui.WardrobeOrientationListener
import com.ddggff.gghhbv.LEIDASH
import com.google.common.util.concurrent.ListenableFuture
import com.jakewharton.rxbinding.view.RxView
import com.bridatro.main.base.BaseActivity
import com.mh.blood.leida.R
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import com.umeng.umzid.R as UmengR

class LEIDASX : BaseActivity() {
    private lateinit var cameraExecutor: ExecutorService
    var imageCapture: ImageCapture? = null
    /**
     * Set by startCamera before binding has finished; the shutter uses it to choose between
     * capturing and starting the camera.
     */
    private var cameraRequested = false
    private var preview: Preview? = null
    /**
     * Stays -1 until the preview view's post block runs, so display changes seen before then never
     * update the capture rotation.
     */
    private var displayId: Int = -1
    var lensFacing: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
    private var cameraProvider: ProcessCameraProvider? = null
    var photoUri: Uri? = null
    /**
     * The observer callback does nothing, so this acts as a plain var. Its value is only read when
     * ImageCapture is built, so a change takes effect on the next bind.
     */
    var flashMode: Int by Delegates.observable(ImageCapture.FLASH_MODE_OFF) { _, _, _ -> }
    private val displayManager by lazy { getSystemService(DISPLAY_SERVICE) as DisplayManager }
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}

        override fun onDisplayRemoved(displayId: Int) {}

        // Keeps the capture rotation in step with the screen without rebinding. Only changes on
        // the preview's own display count, and the Preview use case itself is left unchanged.
        override fun onDisplayChanged(displayId: Int) {
            findViewById<PreviewView>(R.id.previewView)?.let { view ->
                if (displayId == this@LEIDASX.displayId) {
                    Log.d("ComicCameraActivity", "Rotation changed: ${view.display.rotation}")
                    imageCapture?.targetRotation = view.display.rotation
                }
            }
        }
    }
    private val orientationListenerLazy = lazy { WardrobeOrientationListener(this) }
    /**
     * Resolved on first access as the storage directory plus the app name.
     */
    private val outputDirectoryLazy = lazy { "${FileUtil.getStorageDir().path}/${resources.getString(UmengR.string.app_name)}" }
    private val outputDirectory: String
        get() = outputDirectoryLazy.value
    val pendingPermissions = arrayListOf<String>()
    override fun getLayoutId(): Int = R.layout.activity_camera

    override fun initData() {

    }
    override fun initView(savedInstanceState: Bundle?) {
        "isFirst" to true
        "isFirst3" to true
        intent.getBooleanExtra("isTake", false)

        // Creates the shared store on first use before reading the counter.
        if (PrefsStore.instance == null) {
            PrefsStore.instance = PrefsStore(LEIDASH.instance)
        }
        // The counter stops at 10. A stored 9 is written back as 10, and later reads of 10 skip
        // the write.
        val d = PrefsStore.instance!!.getData("comera_dialog_count", 0) as Int
        if (d < 10) {
            if (PrefsStore.instance == null) {
                PrefsStore.instance = PrefsStore(LEIDASH.instance)
            }
            PrefsStore.instance!!.putData("comera_dialog_count", d + 1)
        }

        // Init flash mode
        flashMode = ImageCapture.FLASH_MODE_OFF

        cameraExecutor = Executors.newSingleThreadExecutor()

        // A null handler delivers callbacks on the calling thread's looper, here the main thread.
        // onDestroy unregisters the listener.
        displayManager.registerDisplayListener(displayListener, null)

        findViewById<ImageView>(R.id.iv_light).setOnClickListener {
            PermissionUtil.requestPermissions(this, 1, *PermissionUtil.PERMISSIONS) {
                PermissionUtil.runTask(this, ToggleFlashAction(this))
            }
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }
        // Wait for the views to be properly laid out
        findViewById<PreviewView>(R.id.previewView).post {
            // Keep track of the display in which this view is attached
            displayId = findViewById<PreviewView>(R.id.previewView).display.displayId

            // Bind all camera use cases
            startCamera()
        }

        // throttleFirst passes the first click and drops any further clicks within the next 2
        // seconds.
        RxView.clicks(findViewById<ImageView>(R.id.tv_switch_camera))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    PermissionUtil.requestPermissions(this, 1, *PermissionUtil.PERMISSIONS) {
                        PermissionUtil.runTask(this, SwitchCameraAction(this))
                    }
                }

        RxView.clicks(findViewById<ImageView>(R.id.iv_take_picture))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    PermissionUtil.requestPermissions(this, 1, *PermissionUtil.PERMISSIONS) {
                        // Every exception is swallowed here, including the IllegalStateException
                        // takePicture throws when binding has not yet produced an imageCapture.
                        try {
                            if (cameraRequested) {
                                takePicture()
                            } else {
                                startCamera()
                            }
                        } catch (e: Exception) {
                            // Capture failures are ignored
                        }
                    }
                }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun takePicture() {
        val imageCapture = imageCapture ?: throw IllegalStateException("Camera initialization failed.")
        // The stored flag is inverted, and its default depends on the lens. With nothing stored,
        // the back camera gives !true = false (not mirrored), and the front camera gives !false =
        // true (flipped horizontally).
        val isMirror: Boolean = if (lensFacing == CameraSelector.DEFAULT_BACK_CAMERA) {
            !AppPrefs.getInstance().preferences.getBoolean("camera_mirror", true)
        } else {
            !AppPrefs.getInstance().preferences.getBoolean("camera_mirror", false)
        }

        // Create output options object which contains file + metadata
        if (!File(outputDirectory).exists()) {
            File(outputDirectory).mkdirs()
        }
        // Named by the current epoch milliseconds, so two captures in the same millisecond would
        // share a name.
        val outputFile = File(outputDirectory, "${System.currentTimeMillis()}.png")
        // isReversedHorizontal makes CameraX flip the saved image horizontally.
        val outputOptions = ImageCapture.OutputFileOptions.Builder(outputFile).setMetadata(ImageCapture.Metadata().apply {
            isReversedHorizontal = isMirror
        }).build()

        // Setup image capture listener which is triggered after photo has been taken
        imageCapture.takePicture(outputOptions, cameraExecutor, PhotoSavedCallback(this, outputFile))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the single thread that runs the analyzer and the capture callback.
        cameraExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
        // The lazy listener is created on the first onStart. It is enabled on each onStart but
        // disabled only here.
        orientationListenerLazy.value.disable()
    }

    override fun onStart() {
        super.onStart()
        orientationListenerLazy.value.enable()
    }

    /**
     * Request the camera provider and bind all camera use cases once it is ready
     */
    @SuppressLint("UnsafeOptInUsageError")
    fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, so bindCameraUseCases can touch views. Each call
        // adds another listener, and each one rebinds all use cases.
        cameraProviderFuture.addListener(Runnable { bindCameraUseCases(cameraProviderFuture) }, ContextCompat.getMainExecutor(this))
        cameraRequested = true
    }

    private fun bindCameraUseCases(cameraProviderFuture: ListenableFuture<ProcessCameraProvider>) {
        try {
            // get() returns at once because the listener fires only after the future completes. On
            // failure, a toast is shown and nothing is bound.
            cameraProvider = cameraProviderFuture.get()
        } catch (e: InterruptedException) {
            Toast.makeText(this, "Error starting camera", Toast.LENGTH_SHORT).show()
            return
        } catch (e: ExecutionException) {
            Toast.makeText(this, "Error starting camera", Toast.LENGTH_SHORT).show()
            return
        }
        // Requires the preview view to be attached, or display would be null.
        val rotation = findViewById<PreviewView>(R.id.previewView).display.rotation
        val previewTargetResolution = Size(1080, 1920)
        val cameraProvider = cameraProvider ?: throw IllegalStateException("Camera initialization failed.")

        preview = Preview.Builder().setTargetRotation(rotation).setTargetResolution(previewTargetResolution).build()
        // Flash mode and rotation are fixed at build time, so later changes need a new bind to
        // apply.
        imageCapture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY).setFlashMode(flashMode).setTargetRotation(rotation).setTargetResolution(Size(1080, 1920)).build()

        val imageAnalyzer = ImageAnalysis.Builder().setTargetResolution(Size(1080, 1920)).setTargetRotation(rotation).build()
        // Each frame is closed straight away; ImageAnalysis stops delivering frames while one is
        // left open.
        imageAnalyzer.setAnalyzer(cameraExecutor) { image -> closeImage(image) }

        // Clears earlier bindings so a rebind after a lens switch does not hit already-bound use
        // cases.
        cameraProvider.unbindAll()
        try {
            cameraProvider.bindToLifecycle(this, lensFacing, preview, imageCapture, imageAnalyzer)
            // Attaches the preview output only after binding succeeds; a bind failure is logged
            // and leaves the preview empty.
            preview?.setSurfaceProvider(findViewById<PreviewView>(R.id.previewView).surfaceProvider)
        } catch (e: Exception) {
            Log.e("ComicCameraActivity", "Failed to bind use cases", e)
        }
    }

    companion object {
        @JvmStatic
        fun closeImage(image: ImageProxy) {
            // Releases the frame's buffer back to CameraX.
            image.close()
        }
    }
}
