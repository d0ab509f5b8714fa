/*
 * Runs an in-app browser: a WebView with an address bar, back, forward and refresh-or-stop buttons
 * and a progress bar, opened by an intent carrying WEB_URL and SHOW_UI. Page events from the inner
 * WebViewClient and WebChromeClient feed loadingStart, loadingDone and setNavigation, which keep
 * the isLoading flag, the button states and the address text in step. When the shared
 * clearOnNextOpen flag is set, the incoming URL is parked while about:blank loads; that page's
 * finish clears history and cache, resets the flag and then loads the parked URL. Links with the
 * intent scheme are handed to other apps, to a web fallback URL or to a store listing.
 */
package app

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.lib.LogLevel
import app.lib.log
import app.view.components.TapAnimation
import app.view.components.enabled
import java.net.URISyntaxException

class WebViewActivity : Activity() {
    lateinit var webView: WebView
    lateinit var barLayout: ConstraintLayout
    lateinit var barProg: ProgressBar
    lateinit var btnBack: Button
    lateinit var btnNext: Button
    lateinit var btnRefresh: Button
    lateinit var txtURL: EditText
    lateinit var tapLayout: RelativeLayout
    /**
     * True between loadingStart and loadingDone; it decides whether the refresh button stops or
     * reloads, and it keeps both methods from redoing their work on repeated calls.
     */
    private var isLoading = false
    /**
     * Last real URL shown in the bar; about:blank is kept as null so the placeholder text is shown
     * instead of it.
     */
    private var addressbarContent: String? = null

    // if we are clearing history, we have a URL we need to eventually load
    private var urlToLoadAfterClearingHistory: String? = null


    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)
        barLayout = findViewById<ConstraintLayout>(R.id.bar_layout)
        txtURL = findViewById(R.id.txtUrl)
        txtURL.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                var url = txtURL.text.toString()
                if (!url.startsWith("http", true)) {
                    url = "http://$url"
                }
                webView.loadUrl(url)
                // Closing the keyboard and moving focus to the page ends editing of the address
                // field.
                webView.hideKeyboard()
                webView.requestFocus()
            }
            // Only Enter is taken here; other keys, such as Back and typing, go on as usual.
            keyCode == KeyEvent.KEYCODE_ENTER
        }
        btnBack = findViewById(R.id.btnBack)
        btnBack.enabled = false
        btnBack.setOnClickListener {
            if(webView.canGoBack()) {
                webView.goBack()
                // setNavigation runs right after the move so the back and next buttons reflect the
                // new history position.
                setNavigation()
            }
        }
        btnNext = findViewById(R.id.btnNext)
        btnNext.enabled = false
        btnNext.setOnClickListener {
            if(webView.canGoForward()) {
                webView.goForward()
                setNavigation()
            }
        }
        btnRefresh = findViewById(R.id.btnRefresh)
        btnRefresh.setOnClickListener {
            // While a page loads the button shows the cancel icon and acts as stop; otherwise it
            // reloads.
            if(isLoading) {
                webView.stopLoading()
            } else {
                webView.reload()
            }
        }
        barProg = findViewById<ProgressBar>(R.id.bar_prog)
        barProg.progress = 0
        // The bar stays hidden until loadingStart shows it.
        barProg.visibility = View.GONE
        webView = findViewById(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = WebChromeClient()
        // Remote debugging of page contents is turned on only when the app is built with the
        // debuggable flag.
        WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        tapLayout = findViewById(R.id.tapLayout)
        // play a tap animation where the layout was touched; the touch is not consumed
        tapLayout.setOnTouchListener { _, event ->
            if(event != null && event.action == MotionEvent.ACTION_DOWN) {
                // Coordinates of the first pointer, relative to tapLayout, place the animation.
                val x = event.getX(0)
                val y = event.getY(0)
                TapAnimation(this, tapLayout, x, y).start()
            }
            false
        }
        // The launching intent goes through the same path as later ones delivered to onNewIntent.
        handleIntent(intent)
    }

    override fun attachBaseContext(newBase: Context?) {
        // The helper's context is used when newBase is present; a null newBase is passed on
        // unchanged.
        super.attachBaseContext(newBase?.let { LocaleHelper.applyLanguage(it) } ?: newBase)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if(intent == null) return
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // Buttons are refreshed first so they are already disabled when a history clear is
        // pending.
        setNavigation()
        val url = intent.getStringExtra("WEB_URL")
        // SHOW_UI defaults to true, so the bar is shown unless a caller asks to hide it.
        val showBar = intent.getBooleanExtra("SHOW_UI", true)
        barLayout.visibility = if(showBar) View.VISIBLE else View.GONE

        if(clearOnNextOpen) {
            // clear history first (eg, user will see the "back" button disabled),
            // then load the URL
            urlToLoadAfterClearingHistory = url
            // hide the webview until the cache is cleared
            webView.visibility = View.GONE
            // Loading a blank page first gives onPageFinished a point at which to clear history
            // and cache before the real URL is loaded.
            webView.loadUrl("about:blank")
        } else {
            // With no URL and no pending clear, the current page is left as it is.
            if(url != null) {
                webView.loadUrl(url)
            }
        }
    }

    inner class WebViewClient: android.webkit.WebViewClient() {
        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
            // This also fires for navigations that do not call onPageStarted, so the loading state
            // and the address bar still update.
            loadingStart()
            updateAddressBar(url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            if(clearOnNextOpen) {
                clearOnNextOpen = false
                webView.clearHistory()
                webView.clearCache(true)
            }
            // in some cases we hide the webview until cache cleared, so make it visible again
            // and load the URL if we have one.
            webView.visibility = View.VISIBLE
            // The parked URL is read and cleared before it is loaded, so the next onPageFinished
            // takes the else branch and calls loadingDone.
            if(urlToLoadAfterClearingHistory != null) {
                val u = urlToLoadAfterClearingHistory
                urlToLoadAfterClearingHistory = null
                if(u != null) {
                    webView.loadUrl(u)
                }
            } else {
                // loadingDone is skipped after the blank page, so the progress bar keeps running
                // until the parked URL finishes.
                loadingDone()
            }
            setNavigation()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            updateAddressBar(url)
            loadingStart()
        }

        @SuppressLint("QueryPermissionsNeeded")
        private fun loadIntent(intent: Intent): Boolean {
            // Only intents that some activity can resolve are started; otherwise the caller tries
            // its next fallback.
            if (intent.resolveActivity(packageManager) != null) {
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                // With the component and selector removed, the system picks the target from the
                // intent's action, data and categories.
                intent.component = null;
                intent.selector = null;
                startActivity(intent)
                return true
            }
            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if(view == null || request == null) return false
            val uri = request.url
            // Returning true stops the WebView from loading the URL itself; returning false lets
            // it load normally.
            when (uri.scheme) {
                "intent" -> {
                    try {
                        // The URI is parsed into an Intent; a malformed URI throws
                        // URISyntaxException, which is logged, and the method then returns false.
                        val webIntent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);

                        if (loadIntent(webIntent)) {
                            return true
                        }

                        val fallbackUrl = webIntent.getStringExtra("browser_fallback_url")
                        val fallbackScheme = fallbackUrl?.let { Uri.parse(it).scheme }
                        // The fallback is followed only when its scheme is http or https, in any
                        // case; other schemes skip to the store link.
                        if (fallbackUrl != null &&
                            (fallbackScheme.equals("https", true) || fallbackScheme.equals("http", true))) {
                            view.loadUrl(fallbackUrl)
                            return true
                        }
                        // The store link is built from the intent's target package.
                        val marketIntent = Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + webIntent.getPackage()))
                        if (loadIntent(marketIntent)) {
                            return true
                        }
                    } catch (e: URISyntaxException) {
                        log(LogLevel.INFO, "Error loading non-HTTP URL : $uri - $e")
                    }
                }
                "https", "http" -> {
                    // Web links are loaded by the WebView itself; loading is marked as started
                    // first so the stop button and progress bar appear at once.
                    loadingStart()
                    return false
                }
                else -> return false
            }
            return false
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            if(request == null) return
            loadingDone()
            // Errors from subresources only end the loading state; only a main-frame failure
            // replaces the page with the error HTML.
            if (request.isForMainFrame) {
                var html = "<html><body><h2>Error</h2><p>"
                // The failing URL is HTML-encoded before it goes into the markup.
                html += getString(R.string.web_load_error, TextUtils.htmlEncode(request.url.toString()))
                html += "</p>"
                // append a description of the error code
                val e = stringForErrorCode(error?.errorCode)
                html += "<p>$e</p>"

                html += "</body></html>"
                view?.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            }
        }
    }

    inner class WebChromeClient: android.webkit.WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // newProgress runs from 0 to 100 and goes straight into the bar.
            barProg.progress = newProgress
        }

        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            return super.onJsAlert(view, url, message, result)
        }
    }

    private fun loadingDone() {
        // Without this guard, repeated error and finish callbacks would reset the bar and icon
        // again.
        if (!isLoading) return
        setNavigation()
        barProg.progress = 0
        barProg.visibility = View.GONE
        btnRefresh.foreground = getDrawable(R.drawable.ic_refresh)
        isLoading = false
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun loadingStart() {
        setNavigation()
        // setNavigation runs before the guard so the buttons update on every call, even while
        // loading continues.
        if(isLoading) return
        isLoading = true
        barProg.visibility = View.VISIBLE
        btnRefresh.foreground = getDrawable(R.drawable.ic_cancel)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
            setNavigation()
        } else {
            // With no history left, the task is sent to the background rather than the activity
            // being finished, so the WebView keeps its page.
            moveTaskToBack(true)
        }
    }

    private fun setNavigation() {
        // Both buttons stay disabled while a history clear is pending, even if the WebView still
        // has history; disabled buttons are dimmed to 30% opacity.
        btnBack.enabled = webView.canGoBack() && !clearOnNextOpen
        btnBack.alpha = if (btnBack.enabled) 1.0f else 0.3f
        btnNext.enabled = webView.canGoForward() && !clearOnNextOpen
        btnNext.alpha = if (btnNext.enabled) 1.0f else 0.3f
        updateAddressBar()
    }

    private fun updateAddressBar(url: String? = null) {
        if(url != null ) {
            // A null url leaves the stored text unchanged, so setNavigation can refresh the bar
            // without a URL.
            addressbarContent = if(url == "about:blank") null else url
        }
        val content = if(clearOnNextOpen) null else addressbarContent
        // While clearing, or when no real URL has been seen, the placeholder string is shown.
        val c = if(content == null) getResourceString(R.string.web_address_bar) else content
        if(!txtURL.isInEditMode) {
            txtURL.setText(c)
        }
    }
}
