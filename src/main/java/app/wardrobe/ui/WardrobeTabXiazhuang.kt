/*
 * Invoking it selects tab 1, keeps only the bottoms indicator visible among the six images, and
 * refreshes the list.
 */
package app.wardrobe.ui

import android.view.View
import android.widget.ImageView
import com.mh.blood.leida.R

/** Switches the wardrobe to the Bottoms (xiazhuang) tab, index 1. */
class WardrobeTabXiazhuang(private val fragment: TabFourFragment) : () -> Unit {
  override fun invoke() {
    val adapter = fragment.leftAdapter
    // If leftAdapter is null, the safe call skips both onTabChange and the selectTab(1) argument,
    // yet the indicators and the list still update.
    adapter?.onTabChange(fragment.selectTab(1))
    (fragment.findView(R.id.iv_wardrobe_shangyi) as ImageView).visibility = View.GONE
    (fragment.findView(R.id.iv_wardrobe_xiazhuang) as ImageView).visibility = View.VISIBLE
    (fragment.findView(R.id.iv_wardrobe_taozhuang) as ImageView).visibility = View.GONE
    (fragment.findView(R.id.iv_wardrobe_waitao) as ImageView).visibility = View.GONE
    (fragment.findView(R.id.iv_wardrobe_peishi) as ImageView).visibility = View.GONE
    (fragment.findView(R.id.iv_wardrobe_xiezi) as ImageView).visibility = View.GONE
    fragment.refreshList()
  }
}
