/*
 * Messages published on APP_MESSAGE: activity lifecycle changes and web view activity changes.
 */
package app

import android.app.Activity

sealed class AppIn {
    data class ActivityUpdate(val activity: Activity, val state: ActivityState) : AppIn()
    data class WebViewUpdate(val isActive: Boolean) : AppIn()
}
