/*
 * Shows the launch screen: it picks where the agreement links come from, then branches on a saved
 * agreement flag. On the stored-links path it writes four agreement URLs under fixed keys;
 * otherwise it fetches them on an IO coroutine. If the flag in the "app_config" preferences is
 * set, it shows the splash image and schedules the jump to the main screen after 3000 ms. If not,
 * it opens a privacy policy dialog wired to a SplashAgreementListener for this activity. The back
 * key is swallowed throughout, and onDestroy drops pending handler work so the delayed jump cannot
 * fire afterwards.
 */
package com.mh.blood.leida.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ddggff.gghhbv.LEIDASH
import com.renmelio.vgtrfd.LEIDASD
import com.bridatro.main.base.BaseActivity
import com.mh.blood.leida.R
import common.utils.AppUtils
import core.storage.prefs.SpUtil
import app.ui.splash.agreement.privacy.dialog.PrivacyPolicyDialog
import app.ui.splash.agreement.view.span.SplashAgreementListener
import app.ui.splash.agreement.privacy.dialog.getAgreementList as loadAgreementUrls
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class SplashActivityZs : BaseActivity() {
    /**
     * Filled lazily by findViewCached, so each id that resolves to a view goes through
     * findViewById only once.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    private val mainHandler = Handler(Looper.getMainLooper()) // 主线程Handler


    override fun onDestroy() {
        super.onDestroy()
        // 移除所有回调和消息
        mainHandler.removeCallbacksAndMessages(null)
        // Removing the pending launchRunnable here keeps launchMainActivity from starting a new
        // screen or finishing an activity that is already torn down.
        delayHandler.removeCallbacksAndMessages(null)
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 屏蔽返回键
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true // 拦截返回键事件
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int = R.layout.activity_splash

    private val delayHandler = Handler()

    fun showSplash() {
        // 使用Glide加载图片
        (findViewCached(R.id.fznn_kmzyd) as ImageView).visibility = View.VISIBLE
        // Glide.with on a destroyed activity throws, so the load runs only while the activity is
        // still alive.
        if (!isDestroyed && !isFinishing) {
            Glide.with(this)
                .load(R.mipmap.splash_image)
                .into(findViewCached(R.id.fznn_kmzyd) as ImageView)
        }

        // The 3000 ms jump is cancelled only by onDestroy clearing delayHandler.
        delayHandler.postDelayed(launchRunnable, 3000)
    }

    private val launchRunnable = Runnable {
        launchMainActivity(this) // 3秒后执行跳转
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // 获取当前渠道
        var pdid = AppUtils.getChannel(this)

        // On this path the four URLs are written straight away, so nothing has to load before the
        // agreement check.
        if (pdid.contains("baidu")) {
            AppUtils.putString(
                "privacy_agreement",
                "https://h5.app.example/protocol/privacy_agreement.html"
            )
            AppUtils.putString(
                "user_agreement",
                "https://h5.app.example/protocol/user_agreement.html"
            )
            AppUtils.putString(
                "sdk_list_agreement",
                "https://h5.app.example/protocol/sdk_list_agreement.html"
            )
            AppUtils.putString(
                "detailed_list_agreement",
                "https://h5.app.example/protocol/detailed_list_agreement.html"
            )

        } else {
            // This scope is not tied to the activity lifecycle and is never awaited, so the
            // agreement check below runs whether or not the fetch has finished.
            CoroutineScope(Dispatchers.IO).launch {
                loadAgreementUrls()
            }
        }


        val sharedPreferences = SpUtil.getInstance("app_config")

        // Defaults to false when the key was never written, so a first launch always takes the
        // dialog branch.
        val b = sharedPreferences.preferences.getBoolean("agreement_status", false)




        if (b) {
            showSplash()
        } else {
            val more = SplashAgreementListener(this)

            var dialog = PrivacyPolicyDialog(
                this

            )
            dialog.listener = more
            dialog.ownerActivity = this
            dialog.show()
        }
    }

    companion object {
        @JvmStatic
        fun launchMainActivity(activity: SplashActivityZs) {

            // 创建广播Intent
            val intent = Intent("clearactivity_action")
            // 发送全局广播
            LEIDASH.getContext().sendBroadcast(intent)
            // With CLEAR_TOP, if a LEIDASD instance is already in the task, the activities above
            // it are removed rather than a second copy being stacked on top.
            activity.startActivity(Intent(activity, LEIDASD::class.java).apply {
                // 清除历史Activity，防止重复
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
            activity.finish() // 结束当前Activity
        }
    }

    private fun findViewCached(viewId: Int): View? {
        // Only non-null lookups are cached, so an id that finds no view is searched again on every
        // call.
        return viewCache[viewId] ?: findViewById<View>(viewId)?.also { viewCache[viewId] = it }
    }
}
