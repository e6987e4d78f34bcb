/*
 * Shows a WebView that loads the "url" extra from the launching intent, with JavaScript and DOM
 * storage enabled and caching off. After the first page finishes, pageClient writes the stored
 * token into the page's localStorage and reloads once. URLs with the matched payment prefix are
 * loaded with a fixed Referer, and their redirect_url is kept in redirectUrl for onResume to open
 * when the user returns. A pay-scheme link is handed to another app through ACTION_VIEW. Page
 * scripts can call goMain through the "android" interface to finish with RESULT_OK.
 */
package com.app.main.web

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bridatro.main.base.BaseActivity
import com.mh.blood.leida.R
import java.util.HashMap
import core.ui.helper.Checks
import core.storage.prefs.SpUtil
import common.utils.AppUtils

class PayWebActivity : BaseActivity() {

    /**
     * Becomes true after the first injection, so the reload that follows does not inject again and
     * reload in a loop.
     */
    private var jsInjected = false

    private var targetUrl: String? = null
    private var redirectUrl:String? = null

    /**
     * The view is looked up on every access, so it exists only after the layout that holds
     * R.id.webView has been set.
     */
    private val webView: WebView
        get() = findViewById(R.id.webView)


    /**
     * 是否调到首页
     */
    @JavascriptInterface
    fun goMain() {
        val intent = Intent()
        setResult(RESULT_OK,intent)
        super.finish()

    }

    override fun finish() {
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception during teardown is swallowed. Cache, history and cookies are cleared
        // before destroy because a destroyed WebView can no longer be used.
        try {
            webView.clearCache(true)
            webView.clearFormData()
            webView.clearHistory()
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            webView.removeAllViews()
            webView.destroy()
        }catch (e: Exception){

        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key closes the page without stepping back through the web history, and the
        // event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            super.finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()

        // The flag is written on every pause, not only the first one.
        AppUtils.putString("isFirst",true)

    }

    override fun onResume() {
        super.onResume()
        webView.resumeTimers()
        webView.onResume()

        // The redirect saved by shouldOverrideUrlLoading is loaded once and then cleared, so a
        // later resume does not open it again.
        if (!TextUtils.isEmpty(redirectUrl)){
            webView.loadUrl(redirectUrl!!)
            redirectUrl = null
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }



    override fun initView(savedInstanceState: Bundle?) {

    }

    private fun onBackClicked(view: View){
        super.finish()
    }

    override fun initData() {
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            // A missing "url" extra becomes an empty string, and the check below then skips
            // loading.
            targetUrl = bundle.getString("url", "")
        }
        AppUtils.putString("is_home_xy",true)
        Checks.setStatusBarPadding(this,findViewById<RelativeLayout>(R.id.rl_top))
        Checks.setTransparentStatusBar(this, true)

        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webView.webViewClient = pageClient
        webView.webChromeClient = chromeClient
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setAppCacheEnabled(false)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setSupportZoom(true)
        //将图片调整到适合webview的大小
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //支持缩放(适配
        webSettings.setDisplayZoomControls(true) //显示原生的缩放控件
        webSettings.setDefaultFontSize(12)
        // Remote debugging is enabled only when the app's flags mark it debuggable.
        WebView.setWebContentsDebuggingEnabled(0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
        // Exposes this activity's @JavascriptInterface methods, goMain among them, to page scripts
        // as window.android.
        webView.addJavascriptInterface(this, "android")
        if (!TextUtils.isEmpty(targetUrl)){
            webView.loadUrl(targetUrl!!)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { view -> onBackClicked(view) }

    }

    private val pageClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            if (!jsInjected){
                // Store the token in localStorage and reload once
                webView.evaluateJavascript("window.localStorage.setItem('token','${ SpUtil.getInstance().preferences.getString("token","") }');", null);
                // Reloading lets the page's scripts read the token when they start.
                webView.reload()
                jsInjected =true
            }

        }

        override fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler, error: SslError?) {
            // Loading is cancelled on every SSL error.
            sslErrorHandler.cancel()
        }

        override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
            try {
                // Keeps redirect_url for onResume and loads the URL with a fixed Referer.
                // Returning true stops the WebView from also loading it itself.
                if (url.startsWith("https://wx.tenpay.com/cgi-bin")){//动态url
                    val uri = Uri.parse(url)
                    val returnUrl = uri.getQueryParameter("redirect_url")
                    redirectUrl = returnUrl
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = "https://h5pay.shop.example/yql/"
                    webView.loadUrl(url,extraHeaders)
                    return true
                }else if (url.startsWith("weixin://wap/pay?")) {
                    // If no app handles the link, startActivity throws, and the catch below shows
                    // a toast and goes back.
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                }else{
                    // Other URLs are loaded explicitly, and the method still returns true at the
                    // end.
                    webView.loadUrl(url)
                }
            } catch (e: java.lang.Exception) {
                AppUtils.showToast("检测到您还未安装微信")
                webView.goBack()
            }

            return true
        }
    }

    private val chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // The title bar shows the current page's title.
            findViewById<TextView>(R.id.tv_title).text = title
        }
    }

}
