/*
 * Shows instruction HTML in a web view and sends links the user taps out of the view. load wraps
 * the caller's style and body in a fixed page template and reloads only when the full text differs
 * from the last page loaded. The background colour is set only when that reload happens. The
 * client installed in init checks each request: requests without a user gesture load normally.
 * Tapped links open in the Play store or a web activity and get an empty answer instead.
 */
package app.view.components

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.view.frag.isGooglePlay
import app.view.frag.playStore
import app.webActivityOpenUrl
import java.io.ByteArrayInputStream

class InstructionsView : WebView {

    var recordingId = ""
    /**
     * Passed on to webActivityOpenUrl when a tapped link is opened outside the view.
     */
    var showBrowserUI = true

    private var lastLoadedHtmlString: String? = null

    /** Load HTML */
    fun load(style: String, body: String, bgcolor: Int) {
        var htmlString = """<html>
            <head>
                <meta name="viewport" content="user-scalable=no, initial-scale=1.0, width=device-width">
                $style
                <style>
                    h1, h2, h3 {
                        text-align: center;
                    }
                    body {
                        padding-bottom: 40px;
                    }
                </style>            
            </head>
            <body class="android-participate">
                $body
            </body>
        </html>
        """

        // A call with the same style and body but a different bgcolor skips both the reload and
        // the colour change.
        if (lastLoadedHtmlString != htmlString) {
            lastLoadedHtmlString = htmlString
            loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null)
            this.setBackgroundColor(bgcolor)
        }
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        this.settings.useWideViewPort = true
        this.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                val url = request?.url

                if (url == null) {
                    return null

                } else if (request.hasGesture()) {
                    if (url.isGooglePlay) {
                        url.playStore()
                    } else {
                        // The cast means this view has to be built with an Activity context, or
                        // tapping a link throws.
                        webActivityOpenUrl(context as Activity, url.toString(), showBrowserUI)
                    }
                    // stop the web view from opening the url: an answer with no content (204) leaves
                    // the instructions on screen
                    return WebResourceResponse("text/plain", "utf-8", 204, "No Content", null, ByteArrayInputStream("".toByteArray()))
                }

                // Requests without a gesture, such as the page's own resources, go through the
                // normal loading.
                return null
            }
        }
    }
}
