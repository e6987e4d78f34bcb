/*
 * Reads the JSON string stored under "XueTang" and parses it with Gson into a list of
 * BloodSugarRecord; an empty or null string yields a new empty list.
 */
package app.ui.actions.bloodsugar.data

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renmelio.vgtrfd.uwsazx.kjuwsa.BloodSugarRecord
import common.utils.AppUtils

fun loadXueTang(): ArrayList<BloodSugarRecord> {
    var dta = AppUtils.getString("XueTang")

    if (TextUtils.isEmpty(dta)) {
        return arrayListOf()
    } else {
        val gson = Gson()
        val type = object : TypeToken<List<BloodSugarRecord?>?>() {}.type
        return gson.fromJson(dta, type)
    }
}
