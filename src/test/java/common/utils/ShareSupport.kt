package common.utils

import androidx.core.content.FileProvider

/**
 * FileProvider keeps the roots it first read for each authority, and each Robolectric test has its
 * own data folder: tests that share an image forget the roots of the tests before them.
 */
fun forgetFileProviderRoots() {
    // The field is static, so it is read with a null receiver.
    val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
    (cache.get(null) as MutableMap<*, *>).clear()
}
