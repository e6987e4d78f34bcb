/*
 * Reads an int from the default MMKV store, falling back to default when absent, and writes
 * through AppUtils.putString.
 */
package app.prefs.util

import android.content.Context
import com.tencent.mmkv.MMKV
import common.utils.AppUtils

/**
 * Counters kept in the app's key-value store.
 */
class PrefsStore(context: Context) {

    fun getData(key: String, default: Int): Any = MMKV.defaultMMKV().decodeInt(key, default)

    fun putData(key: String, value: Any) = AppUtils.putString(key, value)

    companion object {
        var instance: PrefsStore? = null
    }
}
