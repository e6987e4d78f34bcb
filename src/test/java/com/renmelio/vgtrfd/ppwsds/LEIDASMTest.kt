/*
 * Robolectric test for LEIDASM, which loads a web page for a key, run against the local server
 * that the rule starts. The loaded helper passes the key as both url and title, then polls the
 * looper until the WebView records a load, since the link may come from a network reply on another
 * thread. The test covers three cases: a link already stored under the key, a failed fetch that
 * ends on the error page, and a fetch that succeeds.
 */
package com.renmelio.vgtrfd.ppwsds

import android.content.Intent
import android.webkit.WebView
import com.mh.blood.leida.R
import common.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServerRule
import server.waitFor

@RunWith(RobolectricTestRunner::class)
class LEIDASMTest {
    @get:Rule
    val rule = StandInServerRule()

    private fun loaded(key: String, type: Int): String {
        val intent = Intent(RuntimeEnvironment.getApplication(), LEIDASM::class.java)
            .putExtra("url", key).putExtra("title", key).putExtra("type", type)
        val webView = Robolectric.buildActivity(LEIDASM::class.java, intent).setup().get().findViewById<WebView>(R.id.webView)
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        return shadowOf(webView).lastLoadedUrl
    }

    @Test
    fun loadsTheStoredLinkOrFetchesTheLinksOrShowsTheErrorPage() {
        AppUtils.putString("user_agreement", "https://stored.example/user.html")
        // A link stored under the key is loaded as it is.
        assertEquals("https://stored.example/user.html", loaded("user_agreement", 1))

        rule.server.failing = true
        // With the server failing and nothing stored for privacy_agreement, the screen loads the
        // error page.
        assertEquals("https://error/", loaded("privacy_agreement", 1))

        rule.server.failing = false
        assertEquals(rule.server.url + "protocol/privacy_agreement.html", loaded("privacy_agreement", 1))
        // A single fetch also stores the other links it returns under their own keys, such as
        // sdk_list_agreement.
        assertEquals(rule.server.url + "protocol/sdk_list_agreement.html", AppUtils.getString("sdk_list_agreement"))
    }
}
