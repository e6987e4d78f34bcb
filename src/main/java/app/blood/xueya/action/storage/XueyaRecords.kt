/*
 * Loads the saved blood-pressure list, kept as one JSON string under the key "xueya", and returns
 * an empty list when nothing is stored.
 */
package app.blood.xueya.action.storage

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.app.main.feature.model.LEIDAXB
import common.utils.AppUtils

fun loadXueyaRecords(): ArrayList<LEIDAXB> {
    val i = AppUtils.getString("xueya")
    return if (!TextUtils.isEmpty(i)) Gson().fromJson(
        i,
        object : TypeToken<ArrayList<LEIDAXB>>() {}.type
    ) else ArrayList()
}
