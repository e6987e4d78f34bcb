package core.storage.prefs

import android.content.Context
import android.content.SharedPreferences
import com.ddggff.gghhbv.LEIDASH

/**
 * A named SharedPreferences file of the app; without a name, the app's default one.
 */
class SpUtil private constructor(val preferences: SharedPreferences) {
    companion object {
        /**
         * The default name matches Android's default preferences file, packageName_preferences.
         * Each call wraps a fresh SpUtil.
         */
        @JvmStatic
        fun getInstance(name: String = LEIDASH.instance.packageName + "_preferences"): SpUtil =
            SpUtil(LEIDASH.instance.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
