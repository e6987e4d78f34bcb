/*
 * Runs the same checks on PayWebActivity and LEIDASU. Each must load the url extra, load pay links
 * itself with a Referer header, load the redirect target after pause and resume, send app-scheme
 * links out as ACTION_VIEW intents, finish on back, and finish with RESULT_OK when the page script
 * calls goMain on the android bridge.
 */
package com.app.main.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.webkit.WebView
import com.mh.blood.leida.R
import com.renmelio.vgtrfd.ppwsds.LEIDASU
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PayWebActivityTest {

    /**
     * Both pages are given the same url extra, so one check fits both classes.
     */
    private fun open(page: Class<out Activity>) = Robolectric.buildActivity(
        page, Intent(RuntimeEnvironment.getApplication(), page).putExtra("url", "https://pay.example/order")
    ).setup()

    private fun checkPage(page: Class<out Activity>) {
        val controller = open(page)
        val activity = controller.get()
        val web = activity.findViewById<WebView>(R.id.webView)
        val shadow = shadowOf(web)
        assertEquals("https://pay.example/order", shadow.lastLoadedUrl)

        // The pay link carries its return address encoded in redirect_url.
        val pay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=7&redirect_url=" +
            Uri.encode("https://pay.example/done")
        // The client claims the link (returns true) and loads it itself with an https Referer
        // header.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, pay))
        assertEquals(pay, shadow.lastLoadedUrl)
        assertTrue(shadow.lastAdditionalHttpHeaders["Referer"]!!.startsWith("https://"))
        // Pausing and resuming the activity must load the decoded redirect_url.
        controller.pause().resume()
        assertEquals("https://pay.example/done", shadow.lastLoadedUrl)

        // A link with a non-http scheme goes to the system as an ACTION_VIEW intent with the link
        // as its data.
        shadow.webViewClient.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=7")
        val out = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, out.action)
        assertEquals("weixin://wap/pay?prepayid=7", out.dataString)

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)

        // The page's script calls android.goMain() through the registered interface.
        val other = open(page).get()
        val bridge = shadowOf(other.findViewById<WebView>(R.id.webView)).getJavascriptInterface("android")
        // The bridge method is called by reflection, as the page script would call it.
        bridge.javaClass.getMethod("goMain").invoke(bridge)
        assertEquals(Activity.RESULT_OK, shadowOf(other).resultCode)
        assertTrue(other.isFinishing)
    }

    @Test
    fun payPagesFollowPayLinksAndCloseOnGoMainOrBack() {
        checkPage(PayWebActivity::class.java)
        checkPage(LEIDASU::class.java)
    }
}
