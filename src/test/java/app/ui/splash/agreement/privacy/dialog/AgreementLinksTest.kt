/*
 * Starts SplashActivityZs against the rule's server and waits until the agreement links it fetches
 * are stored in AppUtils, one key for each agreement type. Each stored value is the server's
 * protocol path followed by the type key and .html. Only the detailed-list key is watched, so the
 * other three must already be stored when that one appears.
 */
package app.ui.splash.agreement.privacy.dialog

import com.mh.blood.leida.ui.splash.SplashActivityZs
import common.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.StandInServerRule
import server.waitFor

@RunWith(RobolectricTestRunner::class)
class AgreementLinksTest {
    @get:Rule
    val rule = StandInServerRule()

    @Test
    fun splashOnAnotherChannelStoresTheFetchedLinksByType() {
        Robolectric.buildActivity(SplashActivityZs::class.java).setup()

        waitFor { !AppUtils.getString("detailed_list_agreement").isNullOrEmpty() }
        val url = rule.server.url + "protocol/"
        assertEquals(url + "privacy_agreement.html", AppUtils.getString("privacy_agreement"))
        assertEquals(url + "user_agreement.html", AppUtils.getString("user_agreement"))
        assertEquals(url + "sdk_list_agreement.html", AppUtils.getString("sdk_list_agreement"))
        assertEquals(url + "detailed_list_agreement.html", AppUtils.getString("detailed_list_agreement"))
    }
}
