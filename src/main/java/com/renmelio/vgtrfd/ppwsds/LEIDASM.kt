/*
 * Shows one agreement page in a WebView, chosen by the "url" extra, which names one of four stored
 * link keys rather than holding an address. onCreate configures the WebView and then either loads
 * the stored link for that key or calls getAgreementList. getAgreementList fetches all agreement
 * links on an IO coroutine, saves each under its key through AppUtils, and hands back to the main
 * thread for loadAgreementUrl. loadAgreementUrl reads the stored link again and falls back to an
 * error address when the link is empty or the key is unknown. The page title reported to
 * chromeClient fills the header text.
 */
package com.renmelio.vgtrfd.ppwsds

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.mh.blood.leida.R
import common.utils.AppUtils
import core.app.support.Checks
import app.common.util.ActivityStack
import core.network.support.ProtocolServiceCreator
import kotlinx.android.synthetic.main.activity_agreement.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LEIDASM : AppCompatActivity() {
    /**
     * Holds an agreement key from the extras, not a web address; onCreate and loadAgreementUrl
     * both switch on it.
     */
    var url:String?=null
    /**
     * 0 forces a fresh fetch of the links; any other value lets onCreate reuse links stored
     * earlier.
     */
    var pageType:Int=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement)
        try {
            // 1 is the portrait orientation constant; a failure to set it is ignored.
            requestedOrientation = 1
        } catch (e: Exception) {
        }
        // Registered here and removed again in onDestroy.
        ActivityStack.Holder.instance.activities.add(this)
        AppUtils.putString("ismine_native", true)
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
        val extras = intent.extras
        if (extras != null) {
            url = extras.getString("url", "")
            extras.getString("title", "")
            pageType = extras.getInt("type", 0)
        }
        val topLayout = rl_top
        Checks.setStatusBarPadding(this, topLayout)
        Checks.setTranslucent(this, true)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        // Both clients are property initializers, which run when the activity is constructed, so
        // they are already set by the time onCreate assigns them.
        webView.webViewClient = webViewClient
        webView.webChromeClient = chromeClient
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.displayZoomControls = true
        webSettings.defaultFontSize = 12

        // Example: type 0 with url "privacy_agreement" fetches even if a link is stored, while
        // type 1 loads the stored link directly; with a nonzero type, a url matching none of the
        // four keys loads nothing.
        if (pageType == 0) {
            getAgreementList()
        } else {
            // Use the stored link if present, otherwise fetch the links first
            when (url) {
                "user_agreement" -> if (AppUtils.getString("user_agreement").isNullOrEmpty()) {
                    getAgreementList()
                } else {
                    webView?.loadUrl(AppUtils.getString("user_agreement"))
                }
                "detailed_list_agreement" -> if (AppUtils.getString("detailed_list_agreement").isNullOrEmpty()) {
                    getAgreementList()
                } else {
                    webView?.loadUrl(AppUtils.getString("detailed_list_agreement"))
                }
                "privacy_agreement" -> if (AppUtils.getString("privacy_agreement").isNullOrEmpty()) {
                    getAgreementList()
                } else {
                    webView?.loadUrl(AppUtils.getString("privacy_agreement"))
                }
                "sdk_list_agreement" -> if (AppUtils.getString("sdk_list_agreement").isNullOrEmpty()) {
                    getAgreementList()
                } else {
                    webView?.loadUrl(AppUtils.getString("sdk_list_agreement"))
                }
            }
        }

        // The clicked view is passed along, but onBackClick only finishes the activity.
        iv_back.setOnClickListener { view: View -> onBackClick(this, view) }
    }

    override fun onDestroy() {
        super.onDestroy()
        val application = ActivityStack.Holder.instance
        // Removes this instance from the shared list it joined in onCreate.
        if (application.activities.contains(this)) {
            application.activities.remove(this)
            finish()
        }
        // WebView teardown errors are swallowed so they do not propagate out of onDestroy.
        try {
            webView.removeAllViews()
            webView.destroy()
        } catch (e2: Exception) {
        }
    }

    val chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Runs as each page reports its title, replacing the header text.
            tv_title!!.text = title
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 4 is KeyEvent.KEYCODE_BACK; after finish the event is still passed on to the superclass.
        if (keyCode == 4) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Stores a true flag under "isFirst" each time the activity pauses.
        AppUtils.putString("isFirst", true)
    }

    override fun onResume() {
        super.onResume()
        // Resumes the JavaScript timers, which are shared by every WebView in the process, then
        // resumes this page.
        webView.resumeTimers()
        webView.onResume()
    }

    val webViewClient: WebViewClient = AgreementWebViewClient()

    fun getAgreementList() {
        // Fetch agreement links from API and store in AppUtils, then load appropriate link
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val env = 1
                val api = ProtocolServiceCreator(env).create()
                // The coroutine runs on the IO dispatcher, so this network call stays off the main
                // thread.
                val response = api.getProtocols()
                // When the code is not 200 or data is null, nothing is stored, and previously
                // saved links remain available to loadAgreementUrl.
                if (response.code == 200 && response.data != null) {
                    val map = response.data!!
                    // Each item overwrites the key for its protocolType, so a later duplicate
                    // wins; null items and unlisted types are skipped. Example: items of types 2
                    // and 9 store only user_agreement.
                    for (item in map) {
                        if (item?.protocolType == 1) {
                            AppUtils.putString("privacy_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 2) {
                            AppUtils.putString("user_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 7) {
                            AppUtils.putString("sdk_list_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 8) {
                            AppUtils.putString("detailed_list_agreement", item.protocolUrl)
                        }
                    }
                }
                // After fetching, load the correct page (on the main thread, the WebView's own)
                runOnUiThread { loadAgreementUrl(this@LEIDASM) }
            } catch (e: Exception) {
                // On any failure the page still loads, using whatever link was stored before or
                // else the error address.
                runOnUiThread { loadAgreementUrl(this@LEIDASM) }
            }
        }
    }

    // Helper to load the correct agreement url
    private fun loadAgreementUrl(activity: LEIDASM) {
        // Reads the link back from AppUtils instead of from the response, so the same code serves
        // both the success and failure paths.
        when (activity.url) {
            "user_agreement" -> {
                val link = AppUtils.getString("user_agreement")
                if (link.isNullOrEmpty()) {
                    activity.webView?.loadUrl("https://error/") // error page
                } else {
                    activity.webView?.loadUrl(link)
                }
            }
            "detailed_list_agreement" -> {
                val link = AppUtils.getString("detailed_list_agreement")
                if (link.isNullOrEmpty()) {
                    activity.webView?.loadUrl("https://error/")
                } else {
                    activity.webView?.loadUrl(link)
                }
            }
            "privacy_agreement" -> {
                val link = AppUtils.getString("privacy_agreement")
                if (link.isNullOrEmpty()) {
                    activity.webView?.loadUrl("https://error/")
                } else {
                    activity.webView?.loadUrl(link)
                }
            }
            "sdk_list_agreement" -> {
                val link = AppUtils.getString("sdk_list_agreement")
                if (link.isNullOrEmpty()) {
                    activity.webView?.loadUrl("https://error/")
                } else {
                    activity.webView?.loadUrl(link)
                }
            }
            else -> {
                // Any other key, including null, shows the error address.
                activity.webView?.loadUrl("https://error/")
            }
        }
    }

    companion object {
        /**
         * view is unused; the call only finishes the activity.
         */
        fun onBackClick(activity: LEIDASM, view: View) {
            activity.finish()
        }
    }
}
