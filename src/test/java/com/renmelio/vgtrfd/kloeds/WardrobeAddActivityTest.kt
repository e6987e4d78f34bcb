/*
 * Tests WardrobeAddActivity, which receives image paths in imageUriList and files them under a
 * ticked category. The category list mixes group headers with sub-categories: ticking a header
 * leaves save disabled, ticking a sub-category enables it. stored(group, sub) reads back what was
 * saved, and the second test fills one sub-category to check the cap of 50 items.
 */
package com.renmelio.vgtrfd.kloeds

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.wardrobe.ui.WardrobeTestSupport.gridUrls
import app.wardrobe.ui.WardrobeTestSupport.group
import app.wardrobe.ui.WardrobeTestSupport.idle
import app.wardrobe.ui.WardrobeTestSupport.openTab
import app.wardrobe.ui.WardrobeTestSupport.row
import app.wardrobe.ui.WardrobeTestSupport.store
import app.wardrobe.ui.WardrobeTestSupport.stored
import com.mh.blood.leida.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WardrobeAddActivityTest {
    private fun open(vararg paths: String): WardrobeAddActivity {
        val intent = Intent().putStringArrayListExtra("imageUriList", arrayListOf(*paths))
        return Robolectric.buildActivity(WardrobeAddActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun tick(list: RecyclerView, position: Int) =
        row(list, position).findViewById<TextView>(R.id.tv_tab_text).performClick()

    /** Ticks row [position] of the category list and taps save. */
    private fun save(add: WardrobeAddActivity, position: Int) {
        tick(add.findViewById(R.id.recycler_wardrobe_add), position)
        add.findViewById<TextView>(R.id.tv_wardrobe_add_save).performClick()
    }

    @Test
    fun tickingASubCategoryEnablesSaveAndSavedImagesShowInTheTab() {
        val add = open("/a.png", "/b.png")
        assertEquals("2", add.findViewById<TextView>(R.id.tv_wardrobe_add_number).text.toString())
        val saveButton = add.findViewById<TextView>(R.id.tv_wardrobe_add_save)
        val list = add.findViewById<RecyclerView>(R.id.recycler_wardrobe_add)
        assertFalse(saveButton.isEnabled)
        tick(list, 7) // 下装, a group header
        assertFalse(saveButton.isEnabled)

        save(add, 9) // 下装 / 长裤
        // Row 9 lands in stored(1, 1): list positions count the header rows, while stored indices
        // do not.
        assertEquals(listOf("/a.png", "/b.png"), stored(1, 1))
        assertTrue(add.isFinishing)

        // Opens the wardrobe tab and its fl_wardrobe_xiazhuang section, whose grid must list both
        // saved paths in order.
        val (_, tab) = openTab()
        tab.findView(R.id.fl_wardrobe_xiazhuang).performClick()
        idle()
        assertEquals(listOf("/a.png", "/b.png"), gridUrls(tab))
    }

    @Test
    fun aSubCategoryHoldsAtMostFiftyItems() {
        val full = "每个分类最多可添加50件衣服"
        // Seeds group 0, sub-category 1 with 49 paths so the saves below sit right at the limit.
        store(group(0, 1, *Array(49) { "/old$it" }))

        val twoMore = open("/x", "/y")
        save(twoMore, 2) // 长袖: 49 + 2
        // 49 + 2 would make 51, so the whole save is refused: nothing is added and the screen
        // stays open, and the cap is never filled in part.
        assertEquals(full, ShadowToast.getTextOfLatestToast())
        assertEquals(49, stored(0, 1).size)
        assertFalse(twoMore.isFinishing)

        ShadowToast.reset()
        val oneMore = open("/x")
        save(oneMore, 2) // 49 + 1
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(50, stored(0, 1).size)
        assertTrue(oneMore.isFinishing)

        // With 50 stored, even a single item is refused.
        val fiftyFirst = open("/z")
        save(fiftyFirst, 2) // 50 + 1
        assertEquals(full, ShadowToast.getTextOfLatestToast())
        assertEquals(50, stored(0, 1).size)
        assertFalse(fiftyFirst.isFinishing)
    }
}
