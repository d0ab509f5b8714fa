/*
 * Extension helpers that derive moderator display facts from AppState and detect Play Store links,
 * opening the linked app when it is installed.
 */
package app.view.frag

import android.content.Intent
import android.net.Uri

import app.AndroidApp
import app.AppState
import app.R
import app.getResourceString

/**
 * A null anywhere in either chain compares unequal to true, so the result is false unless both
 * flags are present and true.
 */
val AppState.isModShare: Boolean
    get() = recorderState?.moderator?.screenEnabled == true && recorderState?.moderator?.connected == true

val AppState.moderatorName: String
    get() {
        return recorderState?.moderator?.userInfo?.fullName ?: getResourceString(R.string.moderator)
    }

val Uri.isGooglePlay: Boolean
    get() {
        val host = host ?: return false
        return (host == "play.google.com" && getQueryParameter("id") != null)
    }

fun Uri.playStore() {
    // Throws when the id parameter is absent, so check isGooglePlay first.
    val packageId = getQueryParameter("id")!!
    val packageNameIntent = AndroidApp.appContext.packageManager.getLaunchIntentForPackage(packageId)
    // When the package has no launch intent, nothing happens.
    if (packageNameIntent != null) {
        // Needed because the activity starts from the application context rather than an activity.
        packageNameIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AndroidApp.appContext.startActivity(packageNameIntent)
    }
}
