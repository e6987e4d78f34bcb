package app.wardrobe.ui

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renmelio.vgtrfd.kloeds.WardrobeItem
import common.utils.AppUtils

/**
 * Reads the wardrobe groups stored as JSON under "wardrobe"; nothing stored gives an empty list.
 */
object WardrobeStorage {
    fun getWardrobes(): ArrayList<WardrobeItem> {
        val json = AppUtils.getString("wardrobe")
        if (json.isNullOrEmpty()) {
            return ArrayList()
        }
        // A new list is parsed on every call, so changes persist only if written back under
        // "wardrobe".
        return Gson().fromJson(json, object : TypeToken<ArrayList<WardrobeItem>>() {}.type)
    }
}
