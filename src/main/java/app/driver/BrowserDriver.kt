/*
 * Forwards each browser command to the web-activity helpers. A Show first stores its url when one
 * is given, then opens the stored next url.
 */
package app.driver

import app.webActivityClear
import app.webActivityOpenNextUrl
import app.webActivitySetNextUrl
import io.lookback.froop.FStream

fun BrowserDriver(out: FStream<BrowserDriverOut>) {
    out.subscribe {
        when (it) {
            is BrowserDriverOut.SetUrl -> webActivitySetNextUrl(it.url)
            is BrowserDriverOut.Show -> {
                if (it.url != null) webActivitySetNextUrl(it.url)
                // A null showBrowserUI means the browser UI is shown.
                webActivityOpenNextUrl(it.activity, it.showBrowserUI ?: true)
            }
            is BrowserDriverOut.Clear -> webActivityClear()
        }
    }
}
