/*
 * Handles the outcome of a CameraX still capture for the camera activity. onImageSaved stores the
 * saved URI in activity.photoUri and posts showCapturedImage to the UI thread. That method swaps
 * the live preview and controls for the captured photo and, depending on manufacturer, API level
 * and lensFacing, may overwrite the file with a rotated and/or mirrored bitmap. The path is then
 * appended to activity.pendingPermissions and sent to the media scanner, and the list goes to the
 * preview activity before the camera activity finishes with result 7009.
 */
package app.wardrobe.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.PreviewView
import com.renmelio.vgtrfd.kloeds.LEIDASX as CameraActivity
import com.renmelio.vgtrfd.kloeds.WardrobeAddActivity as PreviewActivity
import com.bumptech.glide.Glide
import com.mh.blood.leida.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PhotoSavedCallback(
    val activity: CameraActivity,
    val photoFile: File
) : ImageCapture.OnImageSavedCallback {
    /**
     * 显示拍摄的图片
     */
    fun showCapturedImage(activity: CameraActivity) {
        // Views are looked up on the passed activity, so this must run on the UI thread, as
        // onImageSaved arranges.
        val previewView = activity.findViewById<PreviewView>(R.id.previewView)
        val relativeLayout_take_picture = activity.findViewById<RelativeLayout>(R.id.rl_take_picture)
        val iv_take_image_show = activity.findViewById<ImageView>(R.id.iv_take_image_show)
        val relativeLayout_setting_take_camera = activity.findViewById<RelativeLayout>(R.id.rl_setting_take_camera)

        previewView.visibility = View.GONE
        relativeLayout_take_picture.visibility = View.GONE
        iv_take_image_show.visibility = View.VISIBLE
        relativeLayout_setting_take_camera.visibility = View.GONE
        val imageView = activity.findViewById<ImageView>(R.id.iv_take_image_show)
        Glide.with(activity).load(activity.photoUri).into(imageView)
        // The path resolved from photoUri is what gets decoded, read for EXIF, rewritten and
        // scanned below.
        val picPath2: String = ImageUtil.getRealPath(activity, activity.photoUri)
        // Manufacturer names are compared uppercased; a listed manufacturer below its API
        // threshold, and any other device, falls through to the front-camera branch.
        if (Build.MANUFACTURER.uppercase()== "OPPO"&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // OPPO 不做处理
        }else if (Build.MANUFACTURER.uppercase() == "VIVO"&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // VIVO 不做处理
        }else if (Build.MANUFACTURER.uppercase() == "XIAOMI" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            var bitmap = BitmapFactory.decodeFile(picPath2)

            // The Xiaomi branch acts only for the back camera; a Xiaomi front-camera shot, or a file
            // that cannot be decoded, is saved as captured.
            if (activity.lensFacing == CameraSelector.DEFAULT_BACK_CAMERA && bitmap != null) {
                // rotate stays 0 if the EXIF data cannot be read or holds any value other than 90,
                // 180 or 270, such as a flipped or transposed orientation.
                var rotate = 0
                try { //获取图片旋转角度
                    val exifInterface = ExifInterface(picPath2)
                    val orientation = exifInterface.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                    )
                    when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90
                        ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180
                        ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // Example: ORIENTATION_ROTATE_90 on a 4000x3000 bitmap yields a 3000x4000 bitmap,
                // since createBitmap sizes the result to the rotated bounds.
                if (rotate != 0) {
                    // 获取图片的高度和宽度
                    val w: Int = bitmap.width
                    val h: Int = bitmap.height
                    //根据旋转角度，生成旋转矩阵
                    val matrix = Matrix()
                    matrix.postRotate(rotate.toFloat()) // 旋转angle度
                    // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
                }
                // The horizontal mirror is applied after the optional rotation, whether or not
                // rotate was 0.
                val matrix2 = Matrix()
                matrix2.postScale(-1f, 1f) // 镜像水平翻转
                val bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix2, true)
                val file = File(picPath2)
                if (!file.exists()) {
                    file.mkdirs()
                }
                try {
                    // The PNG data replaces the original file contents; PNG is lossless, so the
                    // quality argument 90 has no effect.
                    FileOutputStream(file).use { fos ->
                        //通过io流的方式来压缩保存图片
                        val isSuccess = bitmap2.compress(Bitmap.CompressFormat.PNG, 90, fos)
                        // The stream is flushed only when compress succeeds, and always closed.
                        if (isSuccess) {
                            fos.flush()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        } else if (activity.lensFacing == CameraSelector.DEFAULT_FRONT_CAMERA) {
            val bitmap = BitmapFactory.decodeFile(picPath2)
            // A file that cannot be decoded is saved as captured.
            if (bitmap != null) {
                val w: Int = bitmap.width
                val h: Int = bitmap.height
                val matrix = Matrix()
                matrix.postScale(-1f, 1f) // 镜像水平翻转
                val bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
                val file = File(picPath2)
                if (!file.exists()) {
                    file.mkdirs()
                }
                try {
                    FileOutputStream(file).use { fos ->
                        //通过io流的方式来压缩保存图片
                        val isSuccess = bitmap2.compress(Bitmap.CompressFormat.PNG, 90, fos)
                        if (isSuccess) {
                            fos.flush()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
        //刷新图库数据
        activity.pendingPermissions.add(picPath2)
        activity.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://$picPath2")
            )
        )
        val intent =
            Intent(activity, PreviewActivity::class.java)
        // The extra holds every path in pendingPermissions, which this code only appends to, so
        // any earlier paths still in the list are sent as well.
        intent.putStringArrayListExtra("imageUriList", activity.pendingPermissions)
        activity.startActivity(intent)
        // The result is set before finish so the activity that launched the camera receives code
        // 7009.
        activity.setResult(7009)
        activity.finish()

    }
    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
        // savedUri can be null depending on the output options, so the URI of photoFile is used
        // instead.
        activity.photoUri = output.savedUri ?: Uri.fromFile(photoFile)
        // The callback runs on the executor given to takePicture, which need not be the main
        // thread, while showCapturedImage touches views.
        activity.runOnUiThread {
            showCapturedImage(activity)
        }
    }

    override fun onError(exc: ImageCaptureException) {
        // Failures are only logged; no view is changed and nothing is saved or launched.
        Log.e("ComicCameraActivity", "Photo capture failed: ${exc.message}")
        exc.printStackTrace()
    }
}
