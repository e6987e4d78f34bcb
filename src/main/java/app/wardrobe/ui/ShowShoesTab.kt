/*
 * Switches the wardrobe screen to the tab chosen by selectTab(5). It tells the left adapter about
 * that tab and leaves the xiezi marker as the only visible image of the six. Finally it reloads
 * the list.
 */
package app.wardrobe.ui

import android.view.View
import android.widget.ImageView
import com.mh.blood.leida.R

class ShowShoesTab(private val fragment: TabFourFragment) : () -> Unit {

    override fun invoke() {
        // When leftAdapter is null, this adapter update is skipped, but the markers and the list
        // are still changed.
        fragment.leftAdapter?.onTabChange(fragment.selectTab(5))
        
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_shangyi).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiazhuang).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_taozhuang).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_waitao).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_peishi).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiezi).visibility = View.VISIBLE

        fragment.refreshList()
    }
}
