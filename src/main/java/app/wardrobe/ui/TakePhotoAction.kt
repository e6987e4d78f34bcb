/*
 * Starts CameraActivity from the fragment's host activity with the boolean extra "isTake" set to
 * true.
 */
package app.wardrobe.ui

import android.content.Intent

import com.renmelio.vgtrfd.kloeds.LEIDASX as CameraActivity

class TakePhotoAction(private val fragment: TabFourFragment) : () -> Unit {
    override fun invoke() {
        val intent = Intent(fragment.requireActivity(), CameraActivity::class.java)
        intent.putExtra("isTake", true)
        fragment.startActivity(intent)
    }
}
