package app.prefs.util

import android.content.Context

/**
 * Typed values in the app's default SharedPreferences file; the default value's type picks the
 * stored type.
 */
class PrefsStore(context: Context) {
    private val preferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun getData(key: String, default: Any): Any = when (default) {
        is Int -> preferences.getInt(key, default)
        is Long -> preferences.getLong(key, default)
        is Float -> preferences.getFloat(key, default)
        is Boolean -> preferences.getBoolean(key, default)
        else -> preferences.getString(key, default.toString()) ?: default
    }

    fun putData(key: String, value: Any) {
        val editor = preferences.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    companion object {
        var instance: PrefsStore? = null
    }
}
