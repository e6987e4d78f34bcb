/*
 * Opens ContactActivity, taps the copy control and checks that the clipboard's first item holds
 * 123456789 and a success toast appears, then taps back and checks that the activity finishes.
 */
package com.bridatro.main.ui

import android.content.ClipboardManager
import android.view.View
import com.mh.blood.leida.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ContactActivityTest {
    @Test
    fun copyPutsTheNumberOnTheClipboardAndBackCloses() {
        val activity = Robolectric.buildActivity(ContactActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.qqfz).performClick()
        // primaryClip is null until something is copied, so the !! fails if the tap copied
        // nothing.
        val clip = activity.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("123456789", clip.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
