/*
 * Opens PictureListActivity from the fragment's host activity whenever this no-argument callback
 * is invoked.
 */
package app.wardrobe.ui

import android.content.Intent

import com.renmelio.vgtrfd.kloeds.LEIDASW as PictureListActivity

class OpenActivityAction(private val fragment: TabFourFragment) : () -> Unit {
    override fun invoke() {
        fragment.startActivity(Intent(fragment.requireActivity(), PictureListActivity::class.java))
    }
}
