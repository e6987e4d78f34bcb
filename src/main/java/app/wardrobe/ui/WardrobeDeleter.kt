/*
 * Deletes one wardrobe image. It reloads the stored groups, drops the image from every group
 * matching its category and sub-category, saves the list back under "wardrobe", then hands it to
 * the fragment and refreshes.
 */
package app.wardrobe.ui

import com.google.gson.Gson
import com.renmelio.vgtrfd.kloeds.WardrobeItem
import common.utils.AppUtils

/**
 * Removes [wardrobeBean] from its stored group, then reloads the tab's grid.
 */
class WardrobeDeleter(private val fragment: TabFourFragment, private val wardrobeBean: WardrobeItem) :
    DeleteWardrobeDialog.OnItemDeleteListener {
    override fun delete() {
        val wardrobes = WardrobeStorage.getWardrobes()
        for (group in wardrobes) {
            if (group.categoryId == wardrobeBean.categoryId && group.subCategoryId == wardrobeBean.subCategoryId) {
                // The groups are fresh objects parsed from JSON, so remove matches by data-class
                // equality on every field, not by identity.
                group.wardrobes.remove(wardrobeBean)
            }
        }
        AppUtils.putString("wardrobe", Gson().toJson(wardrobes))
        fragment.allItems = wardrobes
        fragment.refreshList()
    }
}
