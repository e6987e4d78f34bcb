/*
 * Shows a delete confirmation for one wardrobe item, creating the fragment's DeleteWardrobeDialog
 * on first use and reusing it later.
 */
package app.wardrobe.ui

import com.renmelio.vgtrfd.kloeds.WardrobeItem

class ShowDialogAction(private val fragment: TabFourFragment, private val wardrobeBean: WardrobeItem) : () -> Unit {
    override fun invoke() {
        if (fragment.deleteDialog == null) {
            fragment.deleteDialog = DeleteWardrobeDialog(fragment.requireActivity())
        }
        // The listener is replaced on every invoke so that a reused dialog deletes this item and
        // not an earlier one.
        fragment.deleteDialog!!.onDeleteListener = WardrobeDeleter(fragment, wardrobeBean)
        fragment.deleteDialog!!.show()
    }
}
