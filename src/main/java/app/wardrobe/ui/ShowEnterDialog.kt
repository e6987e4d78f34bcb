/*
 * Creates the fragment's enter dialog once and then reuses it. Every call attaches a fresh
 * listener bound to the fragment before showing it.
 */
package app.wardrobe.ui

class ShowEnterDialog(private val fragment: TabFourFragment) : () -> Unit {

    override fun invoke() {
        if (fragment.enterDialog == null) {
            fragment.enterDialog = EnterWardrobeDialog(fragment.requireActivity())
        }
        fragment.enterDialog!!.actionListener = EnterWardrobeListener(fragment)
        fragment.enterDialog!!.show()
    }
}
