/*
 * Tests the blood-sugar detail screen, which takes its record and listener from
 * EditXuetangActivity's static writeRecord and dialog fields rather than from intent extras.
 * openDetail sets both before building the activity; building first would show whatever record was
 * left in the field. The tests cover band texts and markers, deleting with the id numbering
 * afterwards, and sharing an image of the detail once storage permissions are granted.
 */
package com.elvaro.app.activity

import testing.*
import common.utils.forgetFileProviderRoots
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import com.mh.blood.leida.R
import com.renmelio.vgtrfd.uwsazx.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EditXuetangActivityTest {
    /**
     * Ids 1 to 3, and openDetail takes a 1-based index into this array.
     */
    private val records = arrayOf(sugar(1, intArrayOf(2024, 3, 5, 9, 5), 3.9), sugar(2, intArrayOf(2024, 3, 6, 21, 30), 6.2), sugarToday(3, 7, 8, 6.1))

    /**
     * The listener defaults to a new Reports, so tests that ignore events need not pass one.
     */
    private fun openDetail(record: Int, listener: Reports = Reports()): EditXuetangActivity {
        EditXuetangActivity.writeRecord = records[record - 1]
        EditXuetangActivity.dialog = listener
        return Robolectric.buildActivity(EditXuetangActivity::class.java).setup().get()
    }

    @Test
    fun latestCardOpensTheDetailWithDateValueAndBand() {
        // Records are stored out of id order, and the card must still hand record 2 to the detail
        // through writeRecord.
        storeXueTang(records[0], records[2], records[1])
        val home = openHome()
        home.requireView().click(R.id.rl_xuetang_new_all)
        assertEquals(EditXuetangActivity::class.java.name, shadowOf(home.requireActivity()).nextStartedActivity.component!!.className)
        assertEquals(2, EditXuetangActivity.writeRecord!!.id)
        // No intent is given because the record comes from the static field.
        val detail = Robolectric.buildActivity(EditXuetangActivity::class.java).setup().get()
        // 6.2 counts as high, so the range text reads >=6.2 and only the third interval marker is
        // visible.
        assertEquals(listOf("2024.3.6 21:30", "6.2", "高血糖", "空腹血糖：>=6.2 mmol/L"), listOf(R.id.iv_edit_xuetang_data,
            R.id.picker_edit_xuetang_xtz, R.id.tv_edit_xuetang_type, R.id.tv_edit_xuetang_type_details).map { detail.text(it) })
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.VISIBLE),
            listOf(R.id.iv_edit_xuetang_interval_one, R.id.iv_edit_xuetang_interval_two, R.id.iv_edit_xuetang_interval_three)
                .map { detail.findViewById<View>(it).visibility })

        // 6.15 lies between 6.1 and 6.2 and is shown as normal with the 4.0-6.1 range.
        EditXuetangActivity.writeRecord = sugar(4, intArrayOf(2024, 3, 7, 8, 0), 6.15)
        val between = Robolectric.buildActivity(EditXuetangActivity::class.java).setup().get()
        assertEquals(listOf("正常血糖", "空腹血糖：4.0-6.1 mmol/L"), listOf(R.id.tv_edit_xuetang_type, R.id.tv_edit_xuetang_type_details).map { between.text(it) })
    }

    @Test
    fun deleteOneRemovesItReportsClosesAndIdsContinue() {
        storeXueTang(*records)
        val reports = Reports()
        val detail = openDetail(3, reports)
        detail.click(R.id.iv_edit_xuetang_delete)
        val dialog = latestDialog()
        assertEquals("是否确定删除当日的血糖详情？", dialog.text(R.id.tv_delete_tip))
        dialog.click(R.id.tv_delete_sure)
        assertEquals(listOf(1, 2), storedIds())
        // The listener gets exactly one delete event.
        assertEquals(listOf("delete"), reports.events)
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(detail.isFinishing)

        // The next new record takes the id after the last one given, not after the count left.
        LEIDASQ.start(detail, sugarToday(0, 8, 0, 0.0), null)
        Robolectric.buildActivity(LEIDASQ::class.java).setup().get().click(R.id.tv_add_xuetang_save)
        assertEquals(listOf(1, 2, 4), storedIds())
    }

    @Test
    fun saveSharesAnImageOfTheDetail() {
        forgetFileProviderRoots()
        // Granting both storage permissions first lets save share at once, with no prompt.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val detail = openDetail(1)
        detail.click(R.id.tv_edit_xuetang_save)
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "image/*", send.action to send.type)
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM))
    }

    @Test
    fun saveAsksForBothStoragePermissionsAndSharesOnceWhenBothAreGranted() {
        forgetFileProviderRoots()
        val detail = openDetail(1)
        detail.click(R.id.tv_edit_xuetang_save)
        // Tapping bt_quit on the dialog shown leads to a request for two permissions.
        latestDialog().click(R.id.bt_quit)
        val request = shadowOf(detail).lastRequestedPermission
        assertEquals(2, request.requestedPermissions.size)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        // The result is delivered by hand with both permissions granted.
        detail.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        idle()
        // Drains every started intent; a count of exactly one chooser shows the grant led to a
        // single share.
        val started = generateSequence { shadowOf(detail).nextStartedActivity }.map { it.action }.toList()
        assertEquals(1, started.count { it == Intent.ACTION_CHOOSER })
    }
}
