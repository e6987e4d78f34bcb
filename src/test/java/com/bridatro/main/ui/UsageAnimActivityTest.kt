/*
 * Builds UsageAnimActivity and checks that its window sits at the bottom at full width. The
 * ImageView must hold the same frame animation the activity exposes as animDrawable, with more
 * than one frame and running after setup. Taking the controller through pause, stop and destroy
 * must leave the animation stopped.
 */
package com.bridatro.main.ui

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import com.mh.blood.leida.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UsageAnimActivityTest {
    @Test
    fun opensFullWidthAtTheBottomWithTheAnimationRunningUntilDestroyed() {
        val controller = Robolectric.buildActivity(UsageAnimActivity::class.java).setup()
        val activity = controller.get()
        val attributes = activity.window.attributes
        assertEquals(Gravity.BOTTOM, attributes.gravity)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, attributes.width)
        val anim = activity.animDrawable!!
        assertSame(anim, activity.findViewById<ImageView>(R.id.iv_usage_anim).drawable)
        assertTrue(anim.numberOfFrames > 1)
        assertTrue(anim.isRunning)
        // Only the final state is checked, not which lifecycle step stops the animation.
        controller.pause().stop().destroy()
        assertFalse(anim.isRunning)
    }
}
