package app.data.model.filter

import com.renmelio.vgtrfd.kloeds.WardrobeItem

/**
 * Builds the filter entries of a wardrobe category; the entry's id is the sub-category it filters.
 */
object WardrobeFilters {
    /**
     * Appends at the end, so entries keep call order; duplicate ids are not checked.
     */
    fun add(id: Int, title: String, imageUrl: String, categoryId: Int, list: MutableList<WardrobeItem>) {
        list.add(WardrobeItem(id, title, imageUrl, categoryId))
    }
}
