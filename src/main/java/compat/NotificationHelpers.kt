/*
 * Wraps single Notification.Builder and NotificationChannel calls in small objects grouped by
 * concern. A caller configures a notification by passing one builder through these helpers before
 * building it. Each setter takes the builder as its first argument, changes it in place and
 * returns nothing, so the calls can come in any order. Some setters check Build.VERSION.SDK_INT
 * first and do nothing on an older device. The channel factories pair each of the three ids from
 * app.driver with a fixed importance.
 */
package compat

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.LocusId
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import app.driver.NOTIF_CHAN_CANARY
import app.driver.NOTIF_CHAN_EVENTS
import app.driver.NOTIF_CHAN_RECORDING_ACTIVE

/**
 * Pass-throughs to Notification.Builder, each behind the SDK level its API needs.
 */
object NotificationOreoHelper {
    /**
     * Uses the builder constructor that takes a channel id, which exists only from API 26, so
     * callers must be on Oreo or later.
     */
    fun createBuilder(context: Context, channelId: String) = Notification.Builder(context, channelId)
    fun setBadgeIconType(b: Notification.Builder, icon: Int) { b.setBadgeIconType(icon) }
    fun setSettingsText(b: Notification.Builder, text: CharSequence?) { b.setSettingsText(text) }
    fun setBubbleMetadata(b: Notification.Builder, data: Notification.BubbleMetadata?) {
        // Below Q the call is skipped and the builder keeps no bubble metadata; nothing signals
        // this to the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) b.setBubbleMetadata(data)
    }
    fun setTimeoutAfter(b: Notification.Builder, durationMs: Long) { b.setTimeoutAfter(durationMs) }
    fun setGroupAlertBehavior(b: Notification.Builder, behavior: Int) { b.setGroupAlertBehavior(behavior) }
}

object NotificationShortcutHelper {
    /**
     * On devices below O the shortcut id is not set and the call returns without effect.
     */
    fun setShortcutId(b: Notification.Builder, id: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) b.setShortcutId(id)
    }
}

object NotificationGroupingHelper {
    fun setLocalOnly(b: Notification.Builder, localOnly: Boolean) { b.setLocalOnly(localOnly) }
    fun setGroup(b: Notification.Builder, key: String?) { b.setGroup(key) }
    fun setSortKey(b: Notification.Builder, key: String?) { b.setSortKey(key) }
    fun setGroupSummary(b: Notification.Builder, summary: Boolean) { b.setGroupSummary(summary) }
}

object NotificationAttributesHelper {
    fun setCategory(b: Notification.Builder, category: String?) { b.setCategory(category) }
    fun setColor(b: Notification.Builder, argb: Int) { b.setColor(argb) }
    fun setVisibility(b: Notification.Builder, visibility: Int) { b.setVisibility(visibility) }
    fun setPublicVersion(b: Notification.Builder, n: Notification?) { b.setPublicVersion(n) }
    fun setSound(b: Notification.Builder, sound: Uri?, attributes: AudioAttributes?) { b.setSound(sound, attributes) }
    /**
     * Uses the String overload of addPerson, which the platform has deprecated, so the deprecation
     * warning is silenced here rather than at each caller.
     */
    @Suppress("DEPRECATION")
    fun addPerson(b: Notification.Builder, uri: String?) { b.addPerson(uri) }
}

object NotificationLocusHelper {
    fun setLocusId(b: Notification.Builder, id: LocusId?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) b.setLocusId(id)
    }
}

object NotificationContextualHelper {
    fun setAllowSystemGeneratedContextualActions(b: Notification.Builder, allowed: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) b.setAllowSystemGeneratedContextualActions(allowed)
    }
    fun setForegroundServiceBehavior(b: Notification.Builder, behavior: Int?) {
        // A null behavior and an SDK below S both leave the builder's own default untouched.
        if (behavior != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) b.setForegroundServiceBehavior(behavior)
    }
}

/**
 * The three channels the notifications post to (ids as NotificationDriver names them). API 26+.
 */
object NotificationChannels {
    /** Channels need no shared setup on the platform API. */
    fun prepare() {}
    /**
     * Low importance, so the channel for an active recording posts without sound or a heads-up
     * popup.
     */
    fun createDefault(name: String) = NotificationChannel(NOTIF_CHAN_RECORDING_ACTIVE, name, NotificationManager.IMPORTANCE_LOW)
    /**
     * The events and canary channels use high importance, so their notifications can alert the
     * user while the app is in the background.
     */
    fun createMessages(name: String) = NotificationChannel(NOTIF_CHAN_EVENTS, name, NotificationManager.IMPORTANCE_HIGH)
    fun createStack(name: String) = NotificationChannel(NOTIF_CHAN_CANARY, name, NotificationManager.IMPORTANCE_HIGH)
}
