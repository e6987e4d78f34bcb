/*
 * Drives LEIDASD's bottom tab bar and its back-press handling. shown() keeps only fragments that
 * are added, not hidden and have a view, so a count of one means the activity hides the other
 * pages instead of stacking them. The tapping test shows that tabTwoFragment stays null while only
 * the home tab has been used.
 */
package com.renmelio.vgtrfd

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.mh.blood.leida.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LEIDASDTest {
    /**
     * Built when the test instance is created; JUnit creates a new instance for each test method,
     * so every test starts on the home tab.
     */
    private val main = Robolectric.buildActivity(LEIDASD::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }
    private val selected = ContextCompat.getColor(main, R.color.main_color)
    private val unselected = ContextCompat.getColor(main, R.color.tab_unselected)

    private fun color(id: Int) = main.findViewById<TextView>(id).currentTextColor
    private fun icon(id: Int) = shadowOf(main.findViewById<ImageView>(id).drawable).createdFromResId

    private fun shown(): List<Fragment> =
        main.supportFragmentManager.fragments.filter { it.isAdded && !it.isHidden && it.view != null }

    @Test
    fun tabsShowTheirPagesAndColourTheirLabels() {
        assertEquals(listOf<Fragment>(main.homeFragment!!), shown())
        assertEquals(selected, color(R.id.tv_one))
        // Clicks tabs two to five and ends back on tab one, so the loop also checks a return to
        // the already created home fragment.
        val tabs = listOf(R.id.ll_two to R.id.tv_two, R.id.ll_three to R.id.tv_three,
            R.id.ll_four to R.id.tv_four, R.id.ll_five to R.id.tv_five, R.id.ll_one to R.id.tv_one)
        val icons = listOf(R.id.iv_two to R.mipmap.tab_two_selected, R.id.iv_three to R.mipmap.tab_three_selected,
            R.id.iv_four to R.mipmap.tab_four_selected, R.id.iv_five to R.mipmap.tab_five_selected,
            R.id.iv_one to R.mipmap.tab_one_selected)
        for ((index, tab) in tabs.withIndex()) {
            main.findViewById<android.view.View>(tab.first).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, shown().size)
            assertEquals(selected, color(tab.second))
            // icons is in the same order as tabs, so index pairs each click with the
            // selected-image resource it must show.
            assertEquals(icons[index].second, icon(icons[index].first))
            tabs.filter { it != tab }.forEach { assertEquals(unselected, color(it.second)) }
        }
        assertSame(main.homeFragment, shown().single())
        assertEquals(listOf(main.tabTwoFragment, main.tabThreeFragment, main.tabFourFragment, main.tabFiveFragment)
            .map { it!!.javaClass.simpleName }, listOf("TabTwoFragment", "KePuFragment", "TabFourFragment", "MineFragment"))
    }

    @Test
    fun tappingTheSelectedTabDoesNothing() {
        val home = main.homeFragment
        main.findViewById<android.view.View>(R.id.ll_one).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(home, shown().single())
        assertEquals(null, main.tabTwoFragment)
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        // The first press only shows the toast and keeps the activity open; a second press within
        // two seconds finishes it. The clock is paused, so no time passes between the two calls.
        main.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
