/*
 * Checks the splash activity's first run: the agreement dialog's agree and disagree buttons, its
 * two clickable links, and skipping the dialog when consent is already stored. Each test builds
 * the activity through start(), which idles the main looper so the dialog is showing. Results are
 * read from the app_config shared preferences and from the next started intent.
 */
package com.mh.blood.leida.ui.splash

import android.content.Context
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.mh.blood.leida.R
import com.renmelio.vgtrfd.LEIDASD
import com.renmelio.vgtrfd.ppwsds.LEIDASM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityZsTest {
    /**
     * Opened on the test application; the asserts on agreement_status rely on it seeing the
     * activity's writes.
     */
    private val config = RuntimeEnvironment.getApplication()
        .getSharedPreferences("app_config", Context.MODE_PRIVATE)

    private fun start() = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun agreeStoresConsentShowsSplashThenOpensMain() {
        val splash = start()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.wcezywe_dbop).performClick()
        assertTrue(config.getBoolean("agreement_status", false))
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.fznn_kmzyd).visibility)
        // Right after agreeing, the splash content is only shown; LEIDASD is not started until the
        // clock moves three seconds.
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertEquals(LEIDASD::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun disagreeClosesWithoutStoring() {
        val splash = start()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.xbthe).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(config.contains("agreement_status"))
    }

    @Test
    fun agreementLinksOpenTheirPages() {
        val splash = start()
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.gnvq)
        val spans = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)
        // There are exactly two links; clicking them in span order gives the privacy key first,
        // then the user key, each passed to LEIDASM as the url extra.
        assertEquals(2, spans.size)
        val urls = spans.map {
            it.onClick(text)
            shadowOf(splash).nextStartedActivity.also {
                assertEquals(LEIDASM::class.java.name, it.component!!.className)
            }.getStringExtra("url")
        }
        assertEquals(listOf("privacy_agreement", "user_agreement"), urls)
    }

    @Test
    fun storedConsentGoesStraightToSplash() {
        // Uses commit, not apply, so the flag is written before the activity reads it during
        // setup.
        config.edit().putBoolean("agreement_status", true).commit()
        val splash = start()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.fznn_kmzyd).visibility)
    }
}
