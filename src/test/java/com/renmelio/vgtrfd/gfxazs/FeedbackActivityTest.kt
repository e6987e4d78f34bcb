/*
 * Exercises the feedback form: the input limit and validation messages, the four type radios with
 * a successful submit, and the contact dialog. The rule's server collects each feedback it
 * receives in feedbacks, so a test can assert both that nothing was sent and what a sent form
 * held. click() idles the main looper after each tap so toasts and dialogs have appeared before
 * they are read.
 */
package com.renmelio.vgtrfd.gfxazs

import android.content.ClipboardManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mh.blood.leida.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StandInServerRule
import server.waitFor

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    @get:Rule
    val rule = StandInServerRule()

    private lateinit var activity: FeedbackActivity

    private fun open() {
        activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
    }

    /**
     * setText fires the field's text watchers straight away, which is how the length toast appears
     * without any click.
     */
    private fun text(id: Int, value: String) = activity.findViewById<EditText>(id).setText(value)

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun invalidFormsShowTheirMessageAndSendNothing() {
        open()
        // 199 characters give no toast and 200 give the limit message, so the message fires when
        // the length reaches 200.
        text(R.id.et_idea, "x".repeat(199))
        assertNull(toast())
        text(R.id.et_idea, "x".repeat(200))
        assertEquals("已达到最大输入限制", toast())

        text(R.id.et_idea, "血压计读数不准")
        text(R.id.et_phone, "1381234567")
        click(R.id.tv_commit)
        assertEquals("请输入正确的手机号码", toast())

        // Eleven spaces get the empty-fields message rather than the phone message, so a blank
        // contact counts as empty.
        text(R.id.et_phone, " ".repeat(11))
        click(R.id.tv_commit)
        assertEquals("反馈内容或者联系人不能为空", toast())

        text(R.id.et_idea, "   ")
        text(R.id.et_phone, "13812345678")
        // Clears earlier toasts so the assert below sees this click's message and not the
        // identical one left from the previous click.
        ShadowToast.reset()
        click(R.id.tv_commit)
        assertEquals("反馈内容或者联系人不能为空", toast())
        assertFalse(activity.isFinishing)
        assertTrue(rule.server.feedbacks.isEmpty())
    }

    @Test
    fun eachTypeColoursItsLabelAndAValidFormReachesTheServerAndClosesThePage() {
        val labels = listOf(R.id.rb_jy, R.id.rb_ts, R.id.rb_gz, R.id.rb_qt)
        // Each radio is paired with the feedbackType the server should receive; the fourth sends
        // 99, not 4.
        val radios = listOf(R.id.rb_hygjy to 1, R.id.rb_yhts to 2, R.id.rb_gzxcw to 3, R.id.rb_qtwt to 99)
        radios.forEachIndexed { index, (radio, type) ->
            open()
            click(radio)
            val checked = ContextCompat.getColor(activity, R.color.feedback_checked)
            labels.forEachIndexed { i, label ->
                assertEquals(i == index, activity.findViewById<TextView>(label).currentTextColor == checked)
            }
            // The padding spaces are trimmed before sending, as the content assert below shows.
            text(R.id.et_idea, "  血压计读数不准 $type ")
            text(R.id.et_phone, "13812345678")
            click(R.id.tv_commit)
            // Polls until the activity finishes, because the page closes only after the submit has
            // completed.
            waitFor { activity.isFinishing }

            assertEquals("提交成功", toast())
            val sent = rule.server.feedbacks.last()
            // The server list keeps the posts from earlier passes, so its size grows by one for
            // each radio.
            assertEquals(index + 1, rule.server.feedbacks.size)
            assertEquals(type, sent.feedbackType)
            assertEquals("血压计读数不准 $type", sent.content)
            assertEquals("13812345678", sent.contactInformation)
            assertEquals("xtld", sent.appSource)
            assertEquals("1.0.0", sent.appVersion)
            assertEquals(Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID) ?: "", sent.deviceId)
        }
    }

    @Test
    fun contactDialogCopiesTheNumberAndOkClosesIt() {
        open()
        click(R.id.tv_lxkf)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_copy).performClick()
        val clip = activity.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("123456789", clip.getItemAt(0).text.toString())
        assertEquals("复制成功", toast())
        dialog.findViewById<View>(R.id.tv_ok).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)
    }
}
