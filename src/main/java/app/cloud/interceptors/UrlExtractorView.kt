package app.cloud.interceptors

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.common.MainExecutor

/**
 * Shows a page and reports, once it has finished loading, whether it loaded. The view may be made
 * on any thread; its web view is made on the main thread when the first page is loaded.
 */
@SuppressLint("ViewConstructor")
class UrlExtractorView(context: Context, private val onResult: (Boolean) -> Unit) : FrameLayout(context) {
    private var failed = false
    private var webView: WebView? = null

    private fun webView(): WebView = webView ?: WebView(context).also { view ->
        view.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) failed = true
            }

            override fun onPageFinished(view: WebView, url: String) {
                onResult(!failed)
            }
        }
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        webView = view
    }

    fun loadUrl(url: String) {
        MainExecutor.execute {
            failed = false
            webView().loadUrl(url)
        }
    }
}
