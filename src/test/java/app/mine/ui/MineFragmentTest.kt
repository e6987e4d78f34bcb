/*
 * Drives the Mine tab of the main activity under Robolectric against the server held by
 * StandInServerRule, covering login, logout, the service menu, version checks, revoking consent
 * and deleting the account. Each test must call openMine first: it builds the activity, taps the
 * fifth tab and idles the main looper so the fragment exists before view, click or tapMenu read
 * it. Screens that the fragment launches are taken from the activity's started-intent queue with
 * started(), and the next screen is built from that intent so the flow carries on. Tests write
 * AppUtils, SpUtil or MMKV storage before openMine so the fragment reads that state when it is
 * created, and they check the same stores afterwards.
 */
package app.mine.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.agreement.dialog.MineConfirmDialog
import app.agreement.dialog.VersionUpdateDialog
import com.feature.page.login.LoginActivity
import com.mh.blood.leida.R
import com.renmelio.vgtrfd.LEIDASD
import com.renmelio.vgtrfd.gfxazs.LEIDASI
import com.renmelio.vgtrfd.ppwsds.LEIDASM
import com.renmelio.vgtrfd.ppwsds.LEIDASU
import com.tencent.mmkv.MMKV
import common.utils.AppUtils
import core.storage.prefs.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    /**
     * The rule's server takes the app's network calls in these tests; sentCodes, setVersion and
     * failing are read or set below to steer login and version checks.
     */
    @get:Rule
    val rule = StandInServerRule()

    /**
     * Set only by openMine; because the field is lateinit, reading it before openMine throws.
     */
    private lateinit var activity: LEIDASD
    private lateinit var mine: MineFragment

    private fun openMine() {
        activity = Robolectric.buildActivity(LEIDASD::class.java).setup().get()
        activity.findViewById<View>(R.id.ll_five).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast throws ClassCastException if the fifth tab holds anything other than a
        // MineFragment.
        mine = activity.tabFiveFragment as MineFragment
    }

    /**
     * Only pass ids of text views here, because the TextView return type forces a cast that fails
     * for other views.
     */
    private fun view(id: Int): TextView = mine.requireView().findViewById(id)

    private fun click(id: Int) = mine.requireView().findViewById<View>(id).performClick()

    private fun tapMenu(name: String) {
        val list = mine.requireView().findViewById<RecyclerView>(R.id.rv_service)
        // A RecyclerView creates view holders only after measure and layout, so it gets an exact
        // 1080 x 1000 size; a row outside that area would have no holder, and the !! below would
        // throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1000)
        // The row is found by the item's name in mine.menuItems; an unknown name gives index -1,
        // and the holder lookup then fails.
        list.findViewHolderForAdapterPosition(mine.menuItems.indexOfFirst { it.name == name })!!.itemView.performClick()
        // Runs the work posted by the click, so any started activity or dialog exists before the
        // caller checks it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each call takes one intent off the queue, so call it once for each launch that is expected.
     */
    private fun started(): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun loggedOutPromptThenLoginStoresTheUserAndShowsTheMaskedPhone() {
        openMine()
        // Logged out: the name field shows the login prompt and the logout control is hidden.
        assertEquals("点击头像登录", view(R.id.tv_username).text.toString())
        assertEquals(View.GONE, view(R.id.tv_logout).visibility)

        click(R.id.iv_avatar)
        // The login screen is built from the intent the avatar tap started, so it gets the same
        // extras.
        val login = Robolectric.buildActivity(LoginActivity::class.java, started()).setup().get()
        val phone = login.findViewById<EditText>(R.id.et_phone)
        // Ten digits, so the code request is refused with a toast.
        phone.setText("1381234567")
        login.findViewById<View>(R.id.tv_get_code).performClick()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())

        phone.setText("13812345678")
        login.findViewById<View>(R.id.tv_get_code).performClick()
        // Waits until the server has recorded a code for this number and then types that code, so
        // the test never needs to know how codes are made.
        waitFor { rule.server.sentCodes.containsKey("13812345678") }
        login.findViewById<EditText>(R.id.et_code).setText(rule.server.sentCodes["13812345678"])
        login.findViewById<View>(R.id.tv_login).performClick()
        // The login activity finishes once login succeeds, and the checks below rely on storage
        // being written by then.
        waitFor { login.isFinishing }

        assertTrue(AppUtils.getBoolean("is_login"))
        assertEquals("13812345678", AppUtils.getString("login_phone"))
        assertFalse(AppUtils.getString("login_token").isNullOrEmpty())
        // The phone is masked by keeping the first three and last four digits, e.g. 13812345678
        // becomes 138****5678.
        assertEquals("138****5678", view(R.id.tv_username).text.toString())
        assertEquals(View.VISIBLE, view(R.id.tv_logout).visibility)
    }

    @Test
    fun logoutClearsTheUserAndShowsTheLoggedOutState() {
        // Seeding storage before openMine makes the fragment open in the logged-in state.
        AppUtils.putString("is_login", true)
        AppUtils.putString("login_token", "token")
        AppUtils.putString("login_phone", "13812345678")
        openMine()

        click(R.id.tv_logout)

        assertFalse(AppUtils.getBoolean("is_login"))
        // Logout leaves the token and phone as empty strings, which is what these checks expect.
        assertEquals("", AppUtils.getString("login_token"))
        assertEquals("", AppUtils.getString("login_phone"))
        assertEquals("点击头像登录", view(R.id.tv_username).text.toString())
        assertEquals(View.GONE, view(R.id.tv_logout).visibility)
    }

    @Test
    fun menuOpensTheAgreementPagesAboutAndTheIcpPage() {
        openMine()
        // The menu has eight rows laid out in a four-column grid.
        assertEquals(8, mine.adapter.itemCount)
        assertEquals(4, (mine.requireView().findViewById<RecyclerView>(R.id.rv_service).layoutManager as GridLayoutManager).spanCount)
        // Each agreement row opens LEIDASM and passes the storage key of its link in the url
        // extra, not the link itself.
        for ((name, key) in listOf(
            "用户协议" to "user_agreement", "隐私政策" to "privacy_agreement",
            "第三方SDK" to "sdk_list_agreement", "个人清单" to "detailed_list_agreement"
        )) {
            tapMenu(name)
            val intent = started()
            assertEquals(LEIDASM::class.java.name, intent.component!!.className)
            assertEquals(key, intent.getStringExtra("url"))
        }

        tapMenu("关于我们")
        // The about page shows the version with a V prefix, and the menu still has eight rows
        // afterwards.
        val about = Robolectric.buildActivity(LEIDASI::class.java, started()).setup().get()
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals(8, mine.adapter.itemCount)

        // The filing-number line opens LEIDASU with a fixed url extra and title extra.
        click(R.id.tv_mine_bah)
        val web = started()
        assertEquals(LEIDASU::class.java.name, web.component!!.className)
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", web.getStringExtra("url"))
        assertEquals("ICP/IP地址/域名信息备案管理系统", web.getStringExtra("title"))
    }

    @Test
    fun newerVersionShowsTheUpdateDialogOtherwiseUpToDate() {
        openMine()
        // With version 1.0.10 against the app's 1.0.0, this server state brings up the update
        // dialog with its cancel button hidden.
        rule.server.setVersion("1.0.10", "修复已知问题", true, 1)
        tapMenu("版本升级")
        waitFor { ShadowDialog.getLatestDialog() is VersionUpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("V1.0.10", dialog.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals("修复已知问题", dialog.findViewById<TextView>(R.id.tv_version_body).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_cancel).visibility)
        dialog.findViewById<View>(R.id.tv_update).performClick()
        // Tapping update opens the server's download path as view data.
        assertEquals(rule.server.url + "download/app.apk", started().dataString)

        // Each of these three states must end in the up-to-date toast: the same version 1.0.0, a
        // higher 2.0.0 whose last setVersion argument is 0, and a failing server.
        for (serverState in listOf<() -> Unit>(
            { rule.server.setVersion("1.0.0", "", false, 1) },
            { rule.server.setVersion("2.0.0", "", false, 0) },
            { rule.server.failing = true }
        )) {
            serverState()
            // The toast count is taken before the tap, so the wait ends only on a new toast, even
            // if its text matches the previous one.
            val shown = ShadowToast.shownToastCount()
            tapMenu("版本升级")
            waitFor { ShadowToast.shownToastCount() > shown }
            assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun revokeResetsConsentSignsOutAndClosesTheApp() {
        AppUtils.putString("is_login", true)
        // The permission value set here through AppUtils is read back from the default MMKV
        // instance below.
        AppUtils.putString("permission", 1L)
        SpUtil.getInstance("app_config").preferences.edit().putBoolean("agreement_status", true).commit()
        SpUtil.getInstance().preferences.edit().putBoolean("push", true).commit()
        openMine()

        tapMenu("撤销协议")
        (ShadowDialog.getLatestDialog() as MineConfirmDialog).findViewById<View>(R.id.tv_dialog_confirm).performClick()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // Revoking runs after a three-second delay, and advancing the main looper clock by 3 s
        // runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        // The value is set to 0, not removed, because a missing key would return the -1 default.
        assertEquals(0L, MMKV.defaultMMKV().decodeLong("permission", -1L))
        // With a default of true, these checks pass only if false is actually stored, not if the
        // key is deleted.
        assertFalse(SpUtil.getInstance("app_config").preferences.getBoolean("agreement_status", true))
        assertFalse(SpUtil.getInstance().preferences.getBoolean("push", true))
        assertFalse(AppUtils.getBoolean("is_login"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deleteAccountRowConfirmsThenResetsConsentSignsOutAndClosesTheApp() {
        AppUtils.putString("is_login", true)
        SpUtil.getInstance("app_config").preferences.edit().putBoolean("agreement_status", true).commit()
        openMine()
        // The delete row is visible when logged in.
        assertEquals(View.VISIBLE, mine.requireView().findViewById<View>(R.id.rl_delete).visibility)

        click(R.id.rl_delete)
        val dialog = ShadowDialog.getLatestDialog() as MineConfirmDialog
        assertEquals("注销账号", dialog.findViewById<TextView>(R.id.tv_dialog_title).text.toString())
        // Cancel closes the dialog, and even after 3 s of looper time nothing is reset and the
        // activity stays open.
        dialog.findViewById<View>(R.id.tv_dialog_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(dialog.isShowing)
        assertTrue(AppUtils.getBoolean("is_login"))
        assertFalse(activity.isFinishing)

        Thread.sleep(2100) // the row takes one tap each 2 s
        click(R.id.rl_delete)
        (ShadowDialog.getLatestDialog() as MineConfirmDialog).findViewById<View>(R.id.tv_dialog_confirm).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // Confirming does not sign out at once; the login flag stays set until the 3 s delay has
        // run.
        assertTrue(AppUtils.getBoolean("is_login"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertFalse(SpUtil.getInstance("app_config").preferences.getBoolean("agreement_status", true))
        assertFalse(AppUtils.getBoolean("is_login"))
        assertTrue(activity.isFinishing)
    }
}
