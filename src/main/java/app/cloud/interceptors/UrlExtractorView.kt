package app.cloud.interceptors

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web view that shows a page and reports, once it has finished loading, whether it loaded.
 */
@SuppressLint("ViewConstructor")
class UrlExtractorView(context: Context, private val onResult: (Boolean) -> Unit) : WebView(context) {
    private var failed = false

    init {
        webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) failed = true
            }

            override fun onPageFinished(view: WebView, url: String) {
                onResult(!failed)
            }
        }
    }

    override fun loadUrl(url: String) {
        failed = false
        super.loadUrl(url)
    }
}
