package app.wardrobe.ui

import android.os.Environment
import java.io.File

object FileUtil {
    /** The shared external storage root, where the camera keeps its photos. */
    fun getStorageDir(): File = Environment.getExternalStorageDirectory()
}
