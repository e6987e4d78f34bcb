package app.wardrobe.ui

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object ImageUtil {
    /** The file path behind [uri]: a file Uri's own path, or the MediaStore DATA column of a content Uri. */
    fun getRealPath(context: Context, uri: Uri?): String {
        if (uri == null) {
            return ""
        }
        // A Uri with no scheme is treated as a plain file path.
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path ?: ""
        }
        // Only the first row is read; a null or empty cursor ends with an empty string.
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(0) ?: ""
            }
        }
        return ""
    }
}
