/*
 * Robolectric tests for the article tab of LEIDASD and the LEIDAST detail screen. The first test
 * opens the third tab and checks its eight rows against the expected titles and each item's own
 * text. It then opens every row in turn and checks that the detail shows the matching title and
 * the article string numbered position + 1. The second test sets LEIDAST's static kepuItem
 * directly to an item with id 9 and expects article 1's text.
 */
package kepu.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mh.blood.leida.R
import com.renmelio.vgtrfd.LEIDASD
import com.renmelio.vgtrfd.rttpas.LEIDAST
import com.renmelio.vgtrfd.rttpas.lpwsaz.HistoryItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KePuFragmentTest {
    /**
     * Expected titles in row order; index n is row n.
     */
    private val titles = listOf("什么是血糖？", "什么是血压？", "血糖指标偏低", "血糖指标偏高",
        "血压偏低", "血压偏高", "糖尿病科普", "2024年的新血压标准公布")

    /**
     * Looks up the string resource kepu_article_<n>_text by name. For an unknown name
     * getIdentifier gives 0, and getString then throws.
     */
    private fun articleText(activity: android.app.Activity, n: Int) =
        activity.getString(activity.resources.getIdentifier("kepu_article_${n}_text", "string", activity.packageName))

    @Test
    fun tabListsTheArticlesAndEachOpensWithItsTitleAndText() {
        val main = Robolectric.buildActivity(LEIDASD::class.java).setup().get()
        main.findViewById<View>(R.id.ll_three).performClick()
        // Lets the tab switch's fragment work finish before the fragment is read.
        shadowOf(Looper.getMainLooper()).idle()
        val kepu = main.tabThreeFragment as KePuFragment
        val list = kepu.requireView().findViewById<RecyclerView>(R.id.rv_kepu)
        // A 20000-pixel height lays out all eight rows at once, so
        // findViewHolderForAdapterPosition finds a holder for each one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        assertEquals(8, list.adapter!!.itemCount)

        for (position in 0 until 8) {
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            assertEquals(titles[position], row.findViewById<TextView>(R.id.tv_kepu_item_title).text.toString())
            assertEquals(kepu.items[position].dy, row.findViewById<TextView>(R.id.tv_kepu_item_describe).text.toString())
            row.performClick()
            // Each row click starts a new detail screen, built from the intent that click started.
            val detail = Robolectric.buildActivity(LEIDAST::class.java, shadowOf(main).nextStartedActivity).setup().get()
            assertEquals(titles[position], detail.findViewById<TextView>(R.id.tv_kepu_details_title).text.toString())
            assertEquals(articleText(detail, position + 1),
                detail.findViewById<TextView>(R.id.tv_kepu_article_text).text.toString())
            detail.findViewById<View>(R.id.iv_kepu_details_back).performClick()
            // The back button finishes the detail screen.
            assertTrue(detail.isFinishing)
        }
    }

    @Test
    fun anIdOutsideTwoToEightGetsTheDefaultLayout() {
        LEIDAST.kepuItem = HistoryItem(9, "其他文章", null)
        val detail = Robolectric.buildActivity(LEIDAST::class.java).setup().get()
        assertEquals("其他文章", detail.findViewById<TextView>(R.id.tv_kepu_details_title).text.toString())
        // Id 9 gets article 1's text while its own title is still shown.
        assertEquals(articleText(detail, 1), detail.findViewById<TextView>(R.id.tv_kepu_article_text).text.toString())
    }
}
