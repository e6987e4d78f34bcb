/*
 * Tests the fourth tab of the main activity, which shows stored image groups by category and
 * sub-category, with the WardrobeTestSupport helpers. Groups are stored before openTab so the tab
 * reads them when created; the tests then drive the six category indicators, the left filter list,
 * the add dialog and the delete dialog. Grid contents are read as image urls from the fragment's
 * item provider, not from drawn views.
 */
package app.wardrobe.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.wardrobe.ui.WardrobeTestSupport.allFilesAccess
import app.wardrobe.ui.WardrobeTestSupport.grid
import app.wardrobe.ui.WardrobeTestSupport.gridUrls
import app.wardrobe.ui.WardrobeTestSupport.group
import app.wardrobe.ui.WardrobeTestSupport.idle
import app.wardrobe.ui.WardrobeTestSupport.openTab
import app.wardrobe.ui.WardrobeTestSupport.row
import app.wardrobe.ui.WardrobeTestSupport.store
import app.wardrobe.ui.WardrobeTestSupport.stored
import com.mh.blood.leida.R
import com.renmelio.vgtrfd.kloeds.LEIDASW
import com.renmelio.vgtrfd.kloeds.LEIDASX
import com.renmelio.vgtrfd.kloeds.WardrobeItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TabFourFragmentTest {
    /**
     * Listed in category order: stored category 0 lights the first indicator and category 5 the
     * last.
     */
    private val indicators = listOf(R.id.iv_wardrobe_shangyi, R.id.iv_wardrobe_xiazhuang, R.id.iv_wardrobe_taozhuang,
        R.id.iv_wardrobe_waitao, R.id.iv_wardrobe_peishi, R.id.iv_wardrobe_xiezi)

    private fun shownIndicators(tab: TabFourFragment) = indicators.filter { tab.findView(it).visibility == View.VISIBLE }

    /**
     * Position 0 is the all filter, so filter position n matches sub-category n - 1.
     */
    private fun filters(tab: TabFourFragment) = tab.leftAdapter!!.data.map { (it as WardrobeItem).title }

    private fun chooseFilter(tab: TabFourFragment, position: Int) {
        row(tab.findView(R.id.recycler_wardrobe_left) as RecyclerView, position).performClick()
        idle()
    }

    @Test
    fun categoriesAndFiltersNarrowTheGrid() {
        // Category 0 has sub-categories 0 and 1, and category 5 has sub-category 1; the tab opens
        // on category 0 and shows all its urls in stored order.
        store(group(0, 0, "/t0a", "/t0b"), group(0, 1, "/t1"), group(5, 1, "/s1"))
        val (_, tab) = openTab()
        assertEquals(listOf(R.id.iv_wardrobe_shangyi), shownIndicators(tab))
        assertEquals(listOf("全部", "短袖", "长袖", "卫衣", "毛衣", "秋衣", "其他"), filters(tab))
        assertEquals(listOf("/t0a", "/t0b", "/t1"), gridUrls(tab))

        // Position 2 is sub-category 1, which leaves only /t1.
        chooseFilter(tab, 2)
        assertEquals(listOf("/t1"), gridUrls(tab))

        // Switching category resets the filter to position 0.
        tab.findView(R.id.fl_wardrobe_xiezi).performClick()
        idle()
        assertEquals(listOf(R.id.iv_wardrobe_xiezi), shownIndicators(tab))
        assertEquals(listOf("全部", "帆布鞋", "马丁靴", "凉拖鞋", "运动鞋", "其他"), filters(tab))
        assertEquals(0, tab.leftAdapter!!.selectedPosition)
        assertEquals(listOf("/s1"), gridUrls(tab))

        // A filter with nothing stored leaves the grid empty.
        chooseFilter(tab, 1)
        assertEquals(emptyList<String>(), gridUrls(tab))
        chooseFilter(tab, 2)
        assertEquals(listOf("/s1"), gridUrls(tab))
    }

    /**
     * Returns the dialog so callers can check whether it closed after the choice.
     */
    private fun chooseInEnterDialog(tab: TabFourFragment, choice: Int): EnterWardrobeDialog {
        tab.findView(R.id.tv_wardrobe_right_add).performClick()
        val dialog = ShadowDialog.getLatestDialog() as EnterWardrobeDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(choice).performClick()
        idle()
        return dialog
    }

    @Test
    fun captureAsksForPermissionThenOpensTheCamera() {
        val (main, tab) = openTab()
        // Without all-files access, the capture choice starts nothing.
        allFilesAccess(false)
        chooseInEnterDialog(tab, R.id.tv_wardrobe_enter_capture)
        assertNull(shadowOf(main).nextStartedActivity)

        allFilesAccess(true)
        val dialog = chooseInEnterDialog(tab, R.id.tv_wardrobe_enter_capture)
        // With access granted, the dialog closes and LEIDASX starts with isTake true.
        assertFalse(dialog.isShowing)
        val camera = shadowOf(main).nextStartedActivity
        assertEquals(LEIDASX::class.java.name, camera.component!!.className)
        assertTrue(camera.getBooleanExtra("isTake", false))
    }

    @Test
    fun importAsksForPermissionThenOpensThePicker() {
        val (main, tab) = openTab()
        allFilesAccess(false)
        chooseInEnterDialog(tab, R.id.tv_wardrobe_enter_import)
        // Without access, the import choice starts nothing either.
        assertNull(shadowOf(main).nextStartedActivity)

        allFilesAccess(true)
        chooseInEnterDialog(tab, R.id.tv_wardrobe_enter_import)
        assertEquals(LEIDASW::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    private fun tapDelete(tab: TabFourFragment, position: Int): DeleteWardrobeDialog {
        row(grid(tab), position).findViewById<View>(R.id.iv_item_delete).performClick()
        idle()
        return ShadowDialog.getLatestDialog() as DeleteWardrobeDialog
    }

    @Test
    fun deleteRemovesTheItemOnlyWhenConfirmed() {
        store(group(0, 0, "/a", "/b"), group(0, 1, "/c"))
        val (_, tab) = openTab()

        // Cancel closes the dialog and leaves storage and the grid unchanged.
        val dialog = tapDelete(tab, 0)
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_delete_wardrobe_cancel).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("/a", "/b"), stored(0, 0))
        assertEquals(listOf("/a", "/b", "/c"), gridUrls(tab))

        // Confirming removes /a from its group in storage; /c in the other group stays, and the
        // grid drops to two items.
        tapDelete(tab, 0).findViewById<View>(R.id.tv_delete_wardrobe_delete).performClick()
        assertEquals(listOf("/b"), stored(0, 0))
        assertEquals(listOf("/c"), stored(0, 1))
        assertEquals(listOf("/b", "/c"), gridUrls(tab))
    }
}
