/*
 * Extends WebViewClient with an empty body, keeping all default page-loading behavior.
 */
package com.renmelio.vgtrfd.ppwsds

import android.webkit.WebViewClient

class AgreementWebViewClient : WebViewClient()
