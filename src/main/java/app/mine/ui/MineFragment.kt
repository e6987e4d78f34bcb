/*
 * Builds the personal page: a header that shows either a masked phone number or a login prompt, a
 * four-column grid of service tiles, and rows for logout, account deletion and the record-number
 * page. initViews registers the fragment on EventBus, sets the login state, wires throttled RxView
 * click streams and fills the grid. onDestroyView unregisters, so LoginEvent posts refresh the
 * header only while the view exists. Most taps pass their action to LoginGate.requireLogin, and
 * tile taps are routed by label to document screens, the revoke dialog or update(), which fetches
 * a version config and shows an update dialog or a toast. The companion's logout resets stored
 * consent and push flags before handing sign-out to LogoutAction.
 */
package app.mine.ui

import android.content.Intent
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.agreement.dialog.MineConfirmDialog
import app.agreement.dialog.VersionUpdateDialog
import app.mine.ui.LoginGate
import app.net.Api
import app.ui.base.BaseFragment
import app.mine.ui.LogoutAction
import core.storage.prefs.SpUtil
import app.util.isNewVersion
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.bean.ConfigRequest
import com.lantaza.xdszas.LoginEvent
import com.lantaza.xdszas.NamedImage as ServiceItem
import com.data.bean.VersionInfo
import com.feature.page.login.LoginActivity
import com.renmelio.vgtrfd.gfxazs.LEIDASI as AboutActivity
import com.renmelio.vgtrfd.gfxazs.FeedbackActivity
import com.renmelio.vgtrfd.ppwsds.LEIDASM as AgreementActivity
import com.renmelio.vgtrfd.ppwsds.LEIDASU as WebActivity
import com.google.gson.Gson
import com.jakewharton.rxbinding.view.RxView
import com.mh.blood.leida.R
import common.utils.AppUtils as Prefs
import common.utils.AppUtils.getChannel as appChannel
import common.utils.AppUtils.getVersionName
import common.utils.AppUtils.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit

class MineFragment : BaseFragment() {
    var settingsDialogHolder: MineConfirmDialog? = null
    /**
     * Main-looper handler shared with the companion's logout, which calls
     * removeCallbacksAndMessages(null) on it to drop every pending post, including logoutRunnable,
     * before signing out.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Created on the first revoke tap and reused after that; its click listener is replaced with a
     * fresh AgreementRevokeAction on every tap.
     */
    var agreementDialog: MineConfirmDialog? = null
    /**
     * Holds the latest version dialog; each update() that finds a newer version overwrites it with
     * a new instance.
     */
    var updateDialog: VersionUpdateDialog? = null
    lateinit var adapter: MenuAdapter
    var dialogHolder: MineConfirmDialog? = null
    /**
     * Backing list for the grid; the labels stored here are also the keys that MenuAdapter.convert
     * switches on.
     */
    var menuItems: MutableList<ServiceItem> = ArrayList()

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initData() {}

    /**
     * Unregistering here pairs with the register call in initViews, so a LoginEvent posted after
     * the view is gone no longer reaches updateLoginState, which needs requireView().
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        clearViews()
    }

    /**
     * Posted through the main handler from the revoke and delete-account dialogs, so logout runs
     * after the dialog's click handling returns rather than inside it.
     */
    val logoutRunnable = Runnable { logout(this) }

    /**
     * Delivered on the main thread, so updateLoginState can touch views directly when the login
     * state changes elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        updateLoginState()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        // The native ad is shown once after the views were set up
        if (Prefs.getBoolean("ismine_native")) {
            Prefs.put("ismine_native", false)
            LoginGate.showNativeAd(
                requireActivity(),
                requireView().findViewById<FrameLayout>(R.id.fl_a_container)
            )
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun initViews() {
        // Arms the one-shot native ad flag that onResume consumes.
        Prefs.put("ismine_native", true)
        EventBus.getDefault().register(this)
        // Runs before the click wiring so the header shows the right state on first display.
        updateLoginState()
        val tv_logout = requireView().findViewById<AppCompatTextView>(R.id.tv_logout)
        val iv_avatar = requireView().findViewById<AppCompatImageView>(R.id.iv_avatar)
        val rl_delete = requireView().findViewById<RelativeLayout>(R.id.rl_delete)
        // Each click stream uses throttleFirst over two seconds, so only the first tap in that
        // window acts and the rest are dropped.
        RxView.clicks(tv_logout)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { LogoutAction(this).run() }
        // This and the later subscription on iv_avatar both stay active, so one avatar tap
        // refreshes the header and also goes through the login flow.
        RxView.clicks(iv_avatar)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                refreshUserInfo(this)
            }
        RxView.clicks(rl_delete)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                // The delete row hands its work to DialogLauncher, run with this fragment.
                DialogLauncher(this).run()
            }
        adapter = MenuAdapter()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_service)
        // Four columns, so the eight tiles filled below form two rows.
        recyclerView.layoutManager = GridLayoutManager(requireActivity(), 4)
        recyclerView.adapter = adapter
        iv_avatar.apply {
            RxView.clicks(this)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    // The body is handed to LoginGate.requireLogin; inside it, LoginActivity is
                    // started only if isLoggedIn() still reports false.
                    LoginGate.requireLogin(requireActivity()) {
                        val activity = requireActivity()
                        if (!LoginGate.isLoggedIn()) {
                            activity.startActivity<LoginActivity>()
                        }
                    }
                }
        }

        requireView().findViewById<TextView>(R.id.tv_exit_login).apply {
            RxView.clicks(this)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    // Passes an empty action, so whatever this tap does comes from
                    // LoginGate.requireLogin alone.
                    LoginGate.requireLogin(requireActivity()) { }
                }
        }
        // Clearing first keeps the grid at eight tiles if initViews runs again for a recreated
        // view.
        menuItems.clear()
        menuItems.add(ServiceItem("用户协议", R.mipmap.ic_mine_user_agreement))
        menuItems.add(ServiceItem("隐私政策", R.mipmap.ic_mine_privacy))
        menuItems.add(ServiceItem("意见反馈", R.mipmap.ic_mine_feedback))
        menuItems.add(ServiceItem("关于我们", R.mipmap.ic_mine_about))
        menuItems.add(ServiceItem("版本升级", R.mipmap.ic_mine_version))
        menuItems.add(ServiceItem("第三方SDK", R.mipmap.ic_mine_sdk_list))
        menuItems.add(ServiceItem("个人清单", R.mipmap.ic_mine_personal_list))
        menuItems.add(ServiceItem("撤销协议", R.mipmap.ic_mine_revoke))
        // The list order here is the grid order; each label must match a branch in
        // MenuAdapter.convert exactly or its tile does nothing on tap.
        adapter.setNewData(menuItems)
        adapter.notifyDataSetChanged()
        // Underlines the record-number text so it reads as a link.
        requireView().findViewById<TextView>(R.id.tv_mine_bah).paint.apply {
            flags = Paint.UNDERLINE_TEXT_FLAG
        }

        val tv_mine_bah = requireView().findViewById<TextView>(R.id.tv_mine_bah)

        RxView.clicks(tv_mine_bah)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                LoginGate.requireLogin(requireActivity()) {
                    // Opens WebActivity with url and title extras for the public record query
                    // page.
                    requireActivity().startActivity(Intent(requireActivity(), WebActivity::class.java).apply {
                        putExtra("url", "https://beian.miit.gov.cn/#/Integrated/recordQuery")
                        putExtra("title", "ICP/IP地址/域名信息备案管理系统")
                    })
                }
            }
    }

    override fun clearViews() {
    }

    /**
     * Called from initViews, onEvent and refreshUserInfo; it reads views through requireView(), so
     * it must run only while the fragment's view exists.
     */
    fun updateLoginState() {
        if (LoginGate.isLoggedIn()) {
            requireView().findViewById<TextView>(R.id.tv_user_title).visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.tv_logout).visibility = View.VISIBLE
            val phone = Prefs.getString("login_phone")
            // A null or empty stored phone leaves tv_username with whatever text it had before.
            if (phone?.isNotEmpty() == true) {
                requireView().findViewById<TextView>(R.id.tv_username).apply {
                    val sx = Prefs.getString("login_phone")
                    // Masks the middle four digits of the phone number
                    try {
                        // Keeps the first three characters and everything from index seven on, so
                        // 12345678901 becomes 123****8901; a stored value shorter than seven
                        // characters makes substring throw, and the catch clears the name.
                        val ss = sx.substring(3, 7)
                        val x = sx.substring(0, 3)
                        val tj = sx.substring(7)
                        val subString = ss.replace(ss, "****")
                        val strings = x + subString + tj
                        text = strings
                    } catch (e: Exception) {
                        text = ""
                    }
                }
            }
        } else {
            // Logged-out state: prompt text in the name slot, logout hidden and the title row
            // shown.
            requireView().findViewById<TextView>(R.id.tv_username).text = "点击头像登录"
            requireView().findViewById<AppCompatTextView>(R.id.tv_logout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_user_title).visibility = View.VISIBLE

        }
    }

    inner class MenuAdapter : BaseQuickAdapter<ServiceItem, BaseViewHolder>(
        R.layout.item_mine_left_root_first
    ) {
        /**
         * Binds one tile and sets its click listener on every bind; the action goes to
         * LoginGate.requireLogin and is chosen by comparing item.name with the fixed labels below.
         */
        override fun convert(holder: BaseViewHolder, item: ServiceItem) {
            holder.setText(R.id.tv_item_cage, item.name)
            holder.setImageResource(R.id.iv_item_cage, item.img)
            holder.itemView.setOnClickListener {
                LoginGate.requireLogin(requireActivity()) {
                    when (item.name) {
                        "用户协议" -> {
                            // The agreement and privacy screens get type 1, while the SDK and
                            // personal list screens below get type 0; each passes a key in url
                            // rather than an address.
                            requireActivity().startActivity(Intent(requireActivity(), AgreementActivity::class.java).apply {
                                putExtra("url", "user_agreement")
                                putExtra("title", "用户协议")
                                putExtra("type", 1)
                            })

                        }

                        "意见反馈" -> {
                            requireActivity().startActivity<FeedbackActivity>()
                        }

                        "隐私政策" -> {
                            requireActivity().startActivity(Intent(requireActivity(), AgreementActivity::class.java).apply {
                                putExtra("url", "privacy_agreement")
                                putExtra("title", "隐私协议")
                                putExtra("type", 1)
                            })
                        }

                        "关于我们" -> {
                            requireActivity().startActivity<AboutActivity>()
                        }

                        "撤销协议" -> {
                            // The dialog is built once with argument 0 and kept in
                            // agreementDialog, so later taps reuse the same instance.
                            if (agreementDialog == null) {
                                agreementDialog = MineConfirmDialog(requireActivity(), 0)
                            }

                            agreementDialog!!.onClickListener = AgreementRevokeAction(this@MineFragment)
                            agreementDialog!!.show()
                        }

                        "第三方SDK" -> {

                            requireActivity().startActivity(Intent(requireActivity(), AgreementActivity::class.java).apply {
                                putExtra("url", "sdk_list_agreement")
                                putExtra("title", "第三方SDK")
                                putExtra("type", 0)
                            })
                        }

                        "个人清单" -> {
                            requireActivity().startActivity(Intent(requireActivity(), AgreementActivity::class.java).apply {
                                putExtra("url", "detailed_list_agreement")
                                putExtra("title", "个人清单")
                                putExtra("type", 0)
                            })
                        }

                        "版本升级" -> {
                            // Qualified to reach the fragment's update(), since this code runs
                            // inside the adapter.
                            this@MineFragment.update()
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds a ConfigRequest for the version_message_info key with the app source and this build's
     * channel, then sends it in a main-thread coroutine so the result can show a dialog or toast
     * directly.
     */
    fun update() {
        val request = ConfigRequest()
        request.setAppSource("xtld")
        request.setChannelName(appChannel(requireActivity()))
        request.setConfigKey("version_message_info")
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Any throw from the request or from the parsing and checks below lands in the
                // catch.
                val response = Api(1).getVersion().get(request)

                // Only a 200 code with a non-empty configValue goes on to parsing; any other
                // response reports that the app is up to date.
                if (response.code == 200 && response.data?.configValue?.isNotEmpty() == true) {
                    val data = response.data
                    val versionInfo = Gson().fromJson(data?.configValue, VersionInfo::class.java)
                    // Status 1 is the only value that can lead to the update dialog; other
                    // statuses give the up-to-date toast.
                    if (data?.status == 1) {
                        // A null parse result or a missing versionId ends the check silently, with
                        // no toast.
                        if (versionInfo == null) {
                            return@launch
                        }
                        if (versionInfo.versionId == null) {
                            return@launch
                        }
                        // isNewVersion compares the installed version name with versionId; when it
                        // is true the dialog gets versionId, versionBody, downloadUrl and
                        // mustUpdate, each asserted non-null.
                        if (isNewVersion(
                                getVersionName(),
                                versionInfo.versionId!!
                            )
                        ) {
                            updateDialog = VersionUpdateDialog(
                                requireActivity(),
                                versionInfo.versionId!!,
                                versionInfo.versionBody!!,
                                versionInfo.downloadUrl!!,
                                versionInfo.mustUpdate!!
                            )
                            updateDialog!!.show()
                        } else {
                            showToast("您已是最新版本")
                        }
                    } else {
                        showToast("您已是最新版本")
                    }

                } else {
                    showToast("您已是最新版本")
                }
            } catch (e: Exception) {
                // Any exception, including a network failure, parsing or a missing field, means the
                // check did not finish, so the network error toast is shown.
                showToast("网络异常，请稍后重试")
            }
        }
    }
    companion object {

        /**
         * Resets the consent and push flags and signs the user out
         */
        @JvmStatic
        fun logout(fragment: MineFragment) {
            // Clearing every pending post first stops a queued logoutRunnable from running logout
            // a second time.
            fragment.handler.removeCallbacksAndMessages(null)
            // Resets the stored permission value to 0 and agreement_status in the app_config store
            // to false; apply() writes these preferences asynchronously.
            Prefs.put("permission", 0L)
            SpUtil.getInstance("app_config").preferences.edit().putBoolean("agreement_status", false).apply()
            SpUtil.getInstance().preferences.edit().putBoolean("push", false).apply()
            // Sign-out itself is left to LogoutAction.logout, which runs after the local flags are
            // reset.
            LogoutAction.logout()
        }

        /**
         * 刷新资料
         */
        @JvmStatic
        fun refreshUserInfo(fragment: MineFragment) {
            // Only re-reads the login state into the header; nothing is fetched.
            fragment.updateLoginState()
        }

    }

}
