package com.renmelio.vgtrfd.kloeds

/**
 * One wardrobe entry. Stored under "wardrobe" as groups (one per category and sub-category) whose
 * [wardrobes] hold the group's images; the same class serves as a category entry of the add screen
 * and a filter entry of the wardrobe tab.
 */
data class WardrobeItem(
    var id: Int,
    var title: String,
    var imageUrl: String,
    var categoryId: Int,
    var subCategoryId: Int,
    var wardrobes: ArrayList<WardrobeItem> = ArrayList(),
    var enable: Boolean = categoryId != -1
) {
    /**
     * A category entry numbered [id] within its group [categoryId]; its number is its sub-category.
     * A group header (categoryId -1) can't be chosen to save under.
     */
    constructor(id: Int, title: String, imageUrl: String, categoryId: Int) :
        this(id, title, imageUrl, categoryId, id)
}
