/*
 * Calling the instance selects tab 2, hides every indicator image except the outfit one, and
 * refreshes the fragment's list.
 */
package app.wardrobe.ui

import android.view.View
import android.widget.ImageView
import com.mh.blood.leida.R

/** Switches the wardrobe to the Outfit (taozhuang) tab, index 2. */
class WardrobeTabTaozhuang(private val fragment: TabFourFragment) : () -> Unit {
  override fun invoke() {
    val adapter = fragment.leftAdapter
    // selectTab(2) runs only if leftAdapter exists, and its return value is what onTabChange
    // receives.
    adapter?.onTabChange(fragment.selectTab(2))
    (fragment.findView(R.id.iv_wardrobe_shangyi) as ImageView).visibility = View.GONE
    (fragment.findView(R.id.iv_wardrobe_xiazhuang) as ImageView).visibility = View.GONE
    (fragment.findView(R.id.iv_wardrobe_taozhuang) as ImageView).visibility = View.VISIBLE
    (fragment.findView(R.id.iv_wardrobe_waitao) as ImageView).visibility = View.GONE
    (fragment.findView(R.id.iv_wardrobe_peishi) as ImageView).visibility = View.GONE
    (fragment.findView(R.id.iv_wardrobe_xiezi) as ImageView).visibility = View.GONE
    // This is called last so the list reflects the newly selected tab and indicator state.
    fragment.refreshList()
  }
}
