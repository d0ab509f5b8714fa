/*
 * Browser commands for BrowserDriver. A Show with a null url opens whichever url was set before.
 */
package app.driver

import android.app.Activity

sealed class BrowserDriverOut {
    data class Show(val activity: Activity, val recordingId: String, val url: String?, val showBrowserUI: Boolean?) :
        BrowserDriverOut()
    data class SetUrl(val url: String) : BrowserDriverOut()
    object Clear : BrowserDriverOut()
}
