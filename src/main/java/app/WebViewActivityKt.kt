/*
 * Holds process-wide state and entry points for opening WebViewActivity. Callers either pass a URL
 * straight to webActivityOpenUrl, or queue one with webActivitySetNextUrl and open it later with
 * webActivityOpenNextUrl. webActivityClear sets clearOnNextOpen, which the activity reads to wipe
 * its history and cache before the next load and then resets. It also provides a keyboard-hiding
 * helper and maps WebView error codes to messages.
 */
@file:JvmName("WebViewActivityKt")

package app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebViewClient

/**
 * Starts true, so the first open in a process also clears history and cache.
 */
internal var clearOnNextOpen: Boolean = true
/**
 * Consumed by webActivityOpenNextUrl; it is sent once and then set to null.
 */
private var nextUrl: String? = "https://google.com"

fun View.hideKeyboard() {
    val imm: InputMethodManager =
        context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun webActivitySetNextUrl(url: String) {
    nextUrl = url
}

fun webActivityOpenUrl(parentActivity: Activity, url: String, showUI: Boolean) {
    val intent = Intent(parentActivity, WebViewActivity::class.java)
    intent.putExtra("WEB_URL", url)
    intent.putExtra("SHOW_UI", showUI)
    parentActivity.startActivity(intent)
}

fun webActivityOpenNextUrl(parentActivity: Activity, showUI: Boolean) {
    val intent = Intent(parentActivity, WebViewActivity::class.java)
    // Once the queued URL is used, a later call sends no WEB_URL extra until a new URL is set.
    if(nextUrl !=null) {
        intent.putExtra("WEB_URL", nextUrl)
        nextUrl = null
    }
    intent.putExtra("SHOW_UI", showUI)
    parentActivity.startActivity(intent)
}

fun webActivityClear() {
    clearOnNextOpen = true
}


/**
 * Several network failures share the io message, all safe-browsing threats share the
 * unsafe-resource message, and a null or unlisted code gives the unknown message.
 */
fun stringForErrorCode(errorCode: Int?): String {
    val result = when(errorCode) {
        WebViewClient.ERROR_AUTHENTICATION -> R.string.web_load_error_authentication
        WebViewClient.ERROR_BAD_URL -> R.string.web_load_error_bad_url
        WebViewClient.ERROR_CONNECT -> R.string.web_load_error_connect
        WebViewClient.ERROR_FILE -> R.string.web_load_error_file
        WebViewClient.ERROR_FILE_NOT_FOUND -> R.string.web_load_error_file_not_found
        WebViewClient.ERROR_HOST_LOOKUP -> R.string.web_load_error_host_lookup
        WebViewClient.ERROR_IO,
        WebViewClient.ERROR_REDIRECT_LOOP,
        WebViewClient.ERROR_TIMEOUT,
        WebViewClient.ERROR_TOO_MANY_REQUESTS -> R.string.web_load_error_io
        WebViewClient.ERROR_UNSAFE_RESOURCE,
        WebViewClient.SAFE_BROWSING_THREAT_BILLING,
        WebViewClient.SAFE_BROWSING_THREAT_MALWARE,
        WebViewClient.SAFE_BROWSING_THREAT_PHISHING,
        WebViewClient.SAFE_BROWSING_THREAT_UNKNOWN,
        WebViewClient.SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE -> R.string.web_load_error_unsafe_resource
        else -> R.string.web_load_error_unknown
    }
    return getResourceString(result)
}
