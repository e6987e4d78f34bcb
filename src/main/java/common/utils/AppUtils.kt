/*
 * Wraps the default MMKV instance for typed writes and for string or boolean reads. It also holds
 * helpers built on LEIDASH.instance: toasts, dp conversion, snapshots, sharing, version lookup.
 * Those helpers need Application.onCreate to have set that lateinit field first, or the access
 * throws.
 */
package common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.ddggff.gghhbv.LEIDASH
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.FileOutputStream
import kotlin.reflect.KClass

/**
 * The app's key-value store (MMKV) and its small view and app-info helpers.
 */
object AppUtils {

    /**
     * Stores the value under its own type, so an Int written here reads back with decodeInt.
     */
    fun putString(key: String, value: Any?) {
        // Booleans, Ints, Longs and Floats keep their type. Anything else is stored as its
        // toString(), and null as null. Example: a Double 1.5 is stored as the string "1.5".
        val kv = MMKV.defaultMMKV()
        when (value) {
            is Boolean -> kv.encode(key, value)
            is Int -> kv.encode(key, value)
            is Long -> kv.encode(key, value)
            is Float -> kv.encode(key, value)
            else -> kv.encode(key, value?.toString())
        }
    }

    /**
     * put and putValue are the same write as putString.
     */
    fun put(key: String, value: Any?) = putString(key, value)

    fun putValue(key: String, value: Any?) = putString(key, value)

    /**
     * A missing key reads as the empty string.
     */
    fun getString(key: String): String = MMKV.defaultMMKV().decodeString(key, "") ?: ""

    /**
     * A missing key reads as false; only a key written with a Boolean is meaningful here.
     */
    fun getBoolean(key: String): Boolean = MMKV.defaultMMKV().decodeBool(key, false)

    fun showToast(msg: String?) {
        // Uses the application context, so it needs no activity.
        Toast.makeText(LEIDASH.instance, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, dp(10f) is 27.5 + 0.5 = 28.0, giving 28.
     */
    fun dp(value: Float): Int = (value * LEIDASH.instance.resources.displayMetrics.density + 0.5f).toInt()

    fun setTextColorRes(textView: TextView, colorRes: Int) {
        textView.setTextColor(ContextCompat.getColor(textView.context, colorRes))
    }

    fun setBackgroundColorRes(view: View, colorRes: Int) {
        view.setBackgroundColor(ContextCompat.getColor(view.context, colorRes))
    }

    fun createBitmapFromView(context: Context, view: View): Bitmap {
        // Each side is raised to at least 1 because createBitmap rejects zero sizes, so a view not
        // yet laid out gives a 1×1 bitmap.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Writes the bitmap to the cache and hands it to the system share sheet.
     */
    fun shareImage(activity: Activity, bitmap: Bitmap) {
        // Each call writes a new timestamped file under cache/share; older files are not deleted
        // here.
        val file = File(File(activity.cacheDir, "share").apply { mkdirs() }, "share_${System.currentTimeMillis()}.png")
        // PNG is lossless, so the quality value 100 is ignored.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // getUriForFile throws unless a FileProvider with this authority and a path covering
        // cache/share is declared.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the chosen app read the content Uri.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }

    /**
     * A null versionName becomes the empty string.
     */
    fun getVersionName(): String =
        LEIDASH.instance.packageManager.getPackageInfo(LEIDASH.instance.packageName, 0).versionName ?: ""

    fun getAppVersion(): String = getVersionName()

    /**
     * The channel the build was made for, from the manifest's CHANNEL meta-data.
     */
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL") ?: ""

    fun <T : ViewModel> obtainViewModel(
        owner: ViewModelStoreOwner,
        clazz: KClass<T>,
        factory: ViewModelProvider.Factory?,
        key: String?
    ): T {
        // With no factory, the provider's default is used. With a key, the instance is stored
        // under that key, so two keys give two instances of one class.
        val provider = if (factory == null) ViewModelProvider(owner) else ViewModelProvider(owner, factory)
        return if (key == null) provider.get(clazz.java) else provider.get(key, clazz.java)
    }
}
