/*
 * Tests the camera screen LEIDASX opened with isTake set: taking a photo, handling a saved file
 * that is not an image, and the flash and lens controls. open() grants all-files access before
 * setup so the screen gets past its gate. It then idles so that work posted during setup has run
 * before any click.
 */
package com.renmelio.vgtrfd.kloeds

import android.content.Intent
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import app.wardrobe.ui.PhotoSavedCallback
import app.wardrobe.ui.WardrobeTestSupport.allFilesAccess
import app.wardrobe.ui.WardrobeTestSupport.idle
import com.mh.blood.leida.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBuild
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LEIDASXTest {
    private lateinit var camera: LEIDASX

    @Before
    fun open() {
        // On Android 11+ the camera's gate is passed by all-files access.
        allFilesAccess(true)
        camera = Robolectric.buildActivity(LEIDASX::class.java, Intent().putExtra("isTake", true)).setup().get()
        idle()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decoding the photo with the default front lens, as the start command runs
    fun shutterSavesAPhotoAndOpensTheAddScreenWithIt() {
        assertSame(CameraSelector.DEFAULT_FRONT_CAMERA, camera.lensFacing)
        camera.findViewById<View>(R.id.iv_take_picture).performClick()
        var next: Intent? = null
        // The saved callback arrives asynchronously, so the loop idles and checks up to 200 times
        // with a 10 ms sleep between checks, about two seconds in all.
        for (i in 0 until 200) {
            idle()
            next = shadowOf(camera).nextStartedActivity
            if (next != null) break
            Thread.sleep(10)
        }
        assertNotNull(next)
        assertEquals(WardrobeAddActivity::class.java.name, next!!.component!!.className)
        val photo = File(next.getStringArrayListExtra("imageUriList")!!.single())
        assertTrue(photo.length() > 0)
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.iv_take_image_show).visibility)
        assertTrue(camera.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPhotoThatCannotBeDecodedStillOpensTheAddScreen() {
        // Runs twice: first with the default front lens, then with the manufacturer set and the
        // back lens, so both decode paths must reach the add screen.
        for (xiaomiBack in listOf(false, true)) {
            if (xiaomiBack) {
                ShadowBuild.setManufacturer("Xiaomi")
                camera.lensFacing = CameraSelector.DEFAULT_BACK_CAMERA
            }
            val photo = File(camera.cacheDir, "broken$xiaomiBack.jpg").apply { writeText("not an image") }
            // Calls the saved callback directly with a text file, skipping the camera, so decoding
            // the photo fails.
            PhotoSavedCallback(camera, photo).onImageSaved(ImageCapture.OutputFileResults(null))
            idle()
            assertEquals(photo.path, shadowOf(camera).nextStartedActivity.getStringArrayListExtra("imageUriList")!!.last())
        }
    }

    @Test
    fun flashTogglesAndTheSwitchSwapsTheLens() {
        // Flash starts off, and each tap on iv_light flips it between off and on.
        assertEquals(ImageCapture.FLASH_MODE_OFF, camera.imageCapture!!.flashMode)
        camera.findViewById<View>(R.id.iv_light).performClick()
        assertEquals(ImageCapture.FLASH_MODE_ON, camera.imageCapture!!.flashMode)
        camera.findViewById<View>(R.id.iv_light).performClick()
        assertEquals(ImageCapture.FLASH_MODE_OFF, camera.imageCapture!!.flashMode)

        assertSame(CameraSelector.DEFAULT_FRONT_CAMERA, camera.lensFacing)
        camera.findViewById<View>(R.id.tv_switch_camera).performClick()
        // Idles after the switch so that any work the switch posts has run before lensFacing is
        // read.
        idle()
        assertSame(CameraSelector.DEFAULT_BACK_CAMERA, camera.lensFacing)
    }
}
