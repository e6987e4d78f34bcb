/*
 * Shows a web page whose address arrives in the intent extras, signs the user in by writing a
 * stored token into the page's localStorage, and routes payment links. initData reads the url,
 * configures the WebView, attaches both clients, exposes this activity to page scripts as
 * "android" and loads the page. When the first page finishes, webViewClient injects the token once
 * and reloads. Payment gateway links save a redirect_url that onResume loads once the user
 * returns. A page script can call goMain to close with RESULT_OK.
 */
package com.renmelio.vgtrfd.ppwsds

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.bridatro.main.base.BaseActivity
import com.mh.blood.leida.R
import core.storage.prefs.SpUtil
import base.common.utils.StatusBarUtil
import common.utils.AppUtils

@Suppress("NAME_SHADOWING")
class LEIDASU : BaseActivity() {
    /**
     * Read from the "url" extra; stays null when the intent has no extras, and then nothing is
     * loaded.
     */
    private var url: String? = null
    /**
     * Set from a payment link's redirect_url parameter and cleared by onResume after one load; it
     * is null if that parameter is absent.
     */
    private var redirectUrl: String? = null
    /**
     * Set after the first injection so that the reload it triggers does not inject again and
     * reload in a loop.
     */
    private var tokenInjected = false

    @Suppress("NAME_SHADOWING")
    private val chromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            findViewById<TextView>(R.id.tv_title).text = title
        }
    }
    @Suppress("NAME_SHADOWING")
    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            // 自动登陆
            if (!tokenInjected){
                // The token comes from preferences key "token", defaulting to empty, and is placed
                // inside a quoted JS string literal.
                findViewById<WebView>(R.id.webView).evaluateJavascript("window.localStorage.setItem('token','${SpUtil.getInstance().preferences.getString("token", "")}');", null)
                // Reloading lets the page's scripts start again with the token already in
                // localStorage.
                findViewById<WebView>(R.id.webView).reload()
                tokenInjected = true
            }
        }
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            // On any certificate error the load is cancelled, so the page does not show.
            handler.cancel()
        }

        override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
            try {
                // Gateway URLs are loaded again with an explicit Referer header, and their
                // redirect_url is kept for onResume to open after payment.
                if (url.startsWith("https://wx.tenpay.com/cgi-bin")) {
                    val redirectUrl: Uri = Uri.parse(url)
                    this@LEIDASU.redirectUrl = redirectUrl.getQueryParameter("redirect_url")
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = "https://h5.app.example/" // 注意！！！！这里需要注意设置referer
                    findViewById<WebView>(R.id.webView).loadUrl(url, extraHeaders)
                    return true
                }
                // This scheme is handed to the system; if no app handles it, startActivity throws,
                // and the catch shows a toast saying the payment app is not installed, then goes
                // back.
                if (url.startsWith("weixin://wap/pay?")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                } else {
                    findViewById<WebView>(R.id.webView).loadUrl(url)
                }
            } catch (e: Exception) {
                AppUtils.showToast("检测到您还未安装微信")
                findViewById<WebView>(R.id.webView).goBack()
            }
            // Returns true on every path, so the WebView never follows a link by itself; each load
            // goes through the calls above.
            return true
        }

    }
    override fun finish() {
        super.finish()
    }

    @JavascriptInterface
    fun goMain(){
        setResult(RESULT_OK, Intent())
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Failures during teardown are ignored.
            findViewById<WebView>(R.id.webView).removeAllViews()
            findViewById<WebView>(R.id.webView).destroy()
        } catch (_: Exception) {
        }
    }

    @SuppressLint("UseKtx")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back finishes the screen, and the key is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
        // Runs when returning from the payment app; the saved redirect is loaded once, then
        // cleared.
        if (!TextUtils.isEmpty(redirectUrl)) {
            findViewById<WebView>(R.id.webView).loadUrl(redirectUrl!!)
            redirectUrl = null
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initData() {
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            url = bundle.getString("url", "")
            bundle.getString("title", "")
        }
        StatusBarUtil.setTitleBar(this, findViewById(R.id.rl_top))
        StatusBarUtil.setStatusBarDarkFont(this, true)
        val webSetting = findViewById<WebView>(R.id.webView).settings
        webSetting.javaScriptEnabled = true
        webSetting.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = webViewClient
        findViewById<WebView>(R.id.webView).webChromeClient = chromeClient
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        webSetting.setAppCacheEnabled(false)
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE
        webSetting.setSupportZoom(true) // 支持缩放
        webSetting.useWideViewPort = true // 将图片调整到适应webview的大小
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN // 支持内容重新布局
        webSetting.displayZoomControls = true
        webSetting.defaultFontSize = 12
        // Remote debugging of page contents is on only when the app carries the debuggable flag;
        // the infix and binds before !=.
        WebView.setWebContentsDebuggingEnabled(0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
        // Page scripts reach goMain through this name.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "android")
        if (!TextUtils.isEmpty(url)) {
            findViewById<WebView>(R.id.webView).loadUrl(url!!)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{onBackClicked(this, it)}
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        // layout resource id
        return R.layout.activity_web
    }
    companion object {

        /**
         * 绑定事件 返回
         */
        @JvmStatic fun onBackClicked(self: com.renmelio.vgtrfd.ppwsds.LEIDASU, it: View?){
            // Closes the screen whatever view was tapped.
            self.finish()
        }
    }
}
