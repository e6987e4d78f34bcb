/*
 * Checks the image picker LEIDASW against a content provider registered under the MediaStore
 * authority, so the picker's query always gets three fixed paths. The test ticks rows and taps
 * confirm, then steps the clock. This shows that the hand-off to WardrobeAddActivity comes more
 * than one second and at most two seconds later, and carries the ticked paths in the order they
 * were ticked.
 */
package com.renmelio.vgtrfd.kloeds

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.wardrobe.ui.WardrobeTestSupport.idle
import app.wardrobe.ui.WardrobeTestSupport.row
import com.mh.blood.leida.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LEIDASWTest {
    /** The gallery: three images, newest first. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns the same three rows whatever the uri, projection, selection or sort, so the
         * picker's list follows this order.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { listOf("/p1.jpg", "/p2.jpg", "/p3.jpg").forEach { addRow(arrayOf(it)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun ticksSeveralImagesAndHandsThemOnAfterTheDelay() {
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val picker = Robolectric.buildActivity(LEIDASW::class.java).setup().get()
        idle()
        assertEquals(listOf("/p1.jpg", "/p2.jpg", "/p3.jpg"), picker.adapter.data)

        val list = picker.findViewById<RecyclerView>(R.id.recycler_picture)
        // Taps rows 2, 0, 1 and then 1 again; the second tap on row 1 unticks it, leaving p3 then
        // p1 in the order they were ticked.
        for (position in listOf(2, 0, 1, 1)) row(list, position).performClick()
        assertEquals(listOf("/p3.jpg", "/p1.jpg"), picker.selectedPaths)
        assertTrue(row(list, 0).findViewById<View>(R.id.iv_picture_check).isSelected)
        assertFalse(row(list, 1).findViewById<View>(R.id.iv_picture_check).isSelected)

        picker.findViewById<View>(R.id.tv_picture_confirm).performClick()
        // Nothing has started after the first 1000 ms, and the start comes within the next 1000
        // ms, so the delay is over one second and at most two.
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(picker).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS)
        val add = shadowOf(picker).nextStartedActivity
        assertEquals(WardrobeAddActivity::class.java.name, add.component!!.className)
        assertEquals(arrayListOf("/p3.jpg", "/p1.jpg"), add.getStringArrayListExtra("imageUriList"))
        assertTrue(picker.isFinishing)
    }
}
