/*
 * Turns ShowNotification messages from an input stream into posted system notifications and
 * returns a stream of NotificationIn events. For each message, buildNotification assembles a
 * Notification.Builder from the message's NotificationDetails (channel, priority, category, id)
 * and title text, with a tap that opens MainActivity. The driver then adds the auto-cancel flag
 * and posts the result under details.notificationId. A later message with the same id therefore
 * replaces the earlier notification. Which builder calls are made depends on the SDK level: O and
 * above binds the builder to a channel, and older versions fall back to per-notification defaults.
 */
package app.driver

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import app.MainActivity
import app.R
import app.getResourceString
import androidx.collection.ArraySet
import compat.NotificationAttributesHelper
import compat.NotificationContextualHelper
import compat.NotificationGroupingHelper
import compat.NotificationLocusHelper
import compat.NotificationOreoHelper
import compat.NotificationShortcutHelper
import io.lookback.froop.FSink
import io.lookback.froop.FStream

/**
 * Channel ids handed to the builder on Android O and above; NOTIFICATION_DETAILS picks one for
 * each Notif kind.
 */
const val NOTIF_CHAN_CANARY = "Canary"
const val NOTIF_CHAN_EVENTS = "Events"
const val NOTIF_CHAN_RECORDING_ACTIVE = "RecordingActive"

/**
 * Each kind has its own notification id, so showing the same kind again replaces its visible
 * notification instead of adding a second one.
 */
val NOTIFICATION_DETAILS: Map<Notif, NotificationDetails> = mapOf(
    Notif.ServiceForeground to NotificationDetails(NOTIF_CHAN_RECORDING_ACTIVE, -2, "service", 268369921),
    Notif.Canary to NotificationDetails(NOTIF_CHAN_CANARY, 1, "err", 268369922),
    Notif.Event to NotificationDetails(NOTIF_CHAN_EVENTS, 1, "call", 268369923),
)

fun NotificationDriver(context: Context, input: FStream<NotificationOut>): FStream<NotificationIn> {
    val output = FSink<NotificationIn>()

    input.subscribe { o ->
        when (o) {
            is NotificationOut.ShowNotification -> {
                // The flag is OR-ed in after build because the builder's setAutoCancel reads flags
                // from a blank template that lacks this bit; with it set, tapping dismisses the
                // notification.
                val notification: Notification = buildNotification(context, o.details, o.titleText).also {
                    it.flags = it.flags or Notification.FLAG_AUTO_CANCEL
                }

                // The !! throws if the NotificationManager service cannot be obtained.
                val nm: NotificationManager = context.getSystemService(NotificationManager::class.java)!!
                nm.notify(o.details.notificationId, notification)
            }
        }
    }

    return output.stream()
}

/**
 * Starts from a blank Notification template whose fields, mostly default nulls and zeros, are
 * copied into the builder. The title, text, tap intent, priority, category, accent colour and
 * channel come from the arguments and resources.
 */
fun buildNotification(context: Context, details: NotificationDetails, titleText: String): Notification {
    var title: CharSequence = titleText
    val b: Notification.Builder
    val channel = details.channel
    val highlightBounds = ArrayList<Any>()
    val persons = ArrayList<Any>()
    val invisibleActions = ArrayList<Any>()
    // Most of this template's fields are never set, so the builder calls below copy their defaults
    // (null, zero, false).
    val nb = Notification()
    nb.`when` = System.currentTimeMillis()
    nb.audioStreamType = AudioManager.USE_DEFAULT_STREAM_TYPE
    var legacyPeople = ArrayList<String?>()
    val priority = details.compatPrio
    nb.defaults = Notification.DEFAULT_SOUND

    val accent = context.getResources().getColor(R.color.orange, null)

    nb.icon = R.drawable.ic_notification_small

    // add intent
    val notificationId = details.notificationId
    // REORDER_TO_FRONT brings an already running MainActivity forward instead of starting another
    // copy.
    val appIntent = Intent(context, MainActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
    }
    // The notification id doubles as the request code, giving each notification kind its own
    // PendingIntent. FLAG_UPDATE_CURRENT refreshes an existing one with that code, and
    // FLAG_IMMUTABLE stops the receiver from changing the intent.
    val clickPA = PendingIntent.getActivity(context, notificationId, appIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    val category = details.category


    // texts are capped at 5120 characters
    var contentText: CharSequence? = getResourceString(R.string.app_name)
    // Example: a 6000-character title keeps only its first 5120 characters.
    if (title.length > 5120) {
        title = title.subSequence(0, 5120)
    }
    if (contentText != null && contentText.length > 5120) {
        contentText = contentText.subSequence(0, 5120)
    }


    // Only set as the builder's extras below Android N, where it may carry a copy of the car
    // bundle.
    val extras1 = Bundle()

    when {
        // From O on, the channel id goes to the builder through the helper; older builders have no
        // channel and use defaults and priority instead.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> b = NotificationOreoHelper.createBuilder(context, channel)
        else -> b = Notification.Builder(context)
    }

    b
        .setWhen(nb.`when`)
        .setSmallIcon(nb.icon, nb.iconLevel)
        .setContent(nb.contentView)
        .setTicker(nb.tickerText, null)
        .setVibrate(nb.vibrate)
        .setLights(nb.ledARGB, nb.ledOnMS, nb.ledOffMS)
        .setOngoing(nb.flags and Notification.FLAG_ONGOING_EVENT != 0)
        .setOnlyAlertOnce(nb.flags and Notification.FLAG_ONLY_ALERT_ONCE != 0)
        .setAutoCancel(nb.flags and Notification.FLAG_AUTO_CANCEL != 0)
        .setDefaults(nb.defaults)
        .setContentTitle(title)
        .setContentText(contentText)
        .setContentInfo(null)
        .setContentIntent(clickPA)
        .setDeleteIntent(nb.deleteIntent)
        .setFullScreenIntent(null, nb.flags and Notification.FLAG_HIGH_PRIORITY != 0)
        .setNumber(0)
        .setProgress(0, 0, false)
    NotificationShortcutHelper.setShortcutId(b, null)
    b.setSubText(null)
        .setUsesChronometer(false)
        .setPriority(priority)
    for (highlightBound in highlightBounds) {
        // entries of this list are not supported
        throw NullPointerException()
    }
    b.setShowWhen(true)
    NotificationGroupingHelper.setLocalOnly(b, false)
    NotificationGroupingHelper.setGroup(b, null)
    NotificationGroupingHelper.setSortKey(b, null)
    NotificationGroupingHelper.setGroupSummary(b, false)
    NotificationAttributesHelper.setCategory(b, category)
    NotificationAttributesHelper.setColor(b, accent)
    // Private visibility hides the content on a secure lock screen; with no public version, the
    // system shows a redacted form.
    NotificationAttributesHelper.setVisibility(b, Notification.VISIBILITY_PRIVATE)
    NotificationAttributesHelper.setPublicVersion(b, null)
    NotificationAttributesHelper.setSound(b, nb.sound, nb.audioAttributes)

    // legacy people
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        val mapped = ArrayList<String?>(persons.size)
        for (person in persons) {
            // entries of this list are not supported
            throw NullPointerException()
        }
        // Merging through an ArraySet removes duplicate names; when both inputs are empty, the
        // result is an empty list.
        legacyPeople = ArrayList<String?>(ArraySet<String?>(mapped.size + legacyPeople.size).apply {
            this.addAll(mapped)
            this.addAll(legacyPeople)
        })
    }

    if (legacyPeople.isNotEmpty()) {
        for (person in legacyPeople) {
            NotificationAttributesHelper.addPerson(b, person)
        }
    }

    // add cars
    val optExtras: Bundle? = if (invisibleActions.size > 0) {
        val carExtender = Bundle()
        var carExtras = carExtender.getBundle("android.car.EXTENSIONS")
        if (carExtras == null) carExtras = Bundle()

        // Both bundles get the same action bundle: carExtras ends up in carExtender, which is
        // returned for N and above, and its copy goes into extras1 for older versions.
        val carExtras2 = Bundle(carExtras)
        val actionExtras = Bundle()
        if (invisibleActions.size > 0) {
            // entries of this list are not supported
            throw NullPointerException()
        }
        carExtras.putBundle("invisible_actions", actionExtras)
        carExtras2.putBundle("invisible_actions", actionExtras)
        carExtender.putBundle("android.car.EXTENSIONS", carExtras)
        extras1.putBundle("android.car.EXTENSIONS", carExtras2)
        carExtender
    } else {
        null
    }

    // build the actual thing
    val version = Build.VERSION.SDK_INT
    // There are three build paths: O and above, N to below O, and anything older.
    return when {
        version >= Build.VERSION_CODES.O -> {
            b.setExtras(optExtras)
            NotificationLocusHelper.setLocusId(b, null)
            NotificationOreoHelper.setBadgeIconType(b, 0)
            NotificationOreoHelper.setSettingsText(b, null)
            NotificationOreoHelper.setBubbleMetadata(b, null)
            NotificationOreoHelper.setTimeoutAfter(b, 0L)
            NotificationOreoHelper.setGroupAlertBehavior(b, 0)

            // sound
            when {
                // With a non-empty channel, per-notification sound, defaults, lights and vibration
                // are cleared, because the channel settings govern them; an empty channel keeps
                // the DEFAULT_SOUND set earlier.
                !TextUtils.isEmpty(channel) -> {
                    b.setSound(null)
                        .setDefaults(0)
                        .setLights(0, 0, 0)
                        .setVibrate(null)
                }
            }

            if (version >= Build.VERSION_CODES.P) {
                for (person in persons) {
                    // entries of this list are not supported
                    throw NullPointerException()
                }

                if (version >= Build.VERSION_CODES.Q) {
                    // From Q on, the system may add its own suggested actions to the notification.
                    NotificationContextualHelper.setAllowSystemGeneratedContextualActions(b, true)
                    NotificationContextualHelper.setForegroundServiceBehavior(b, null)
                }
            }

            b.build()
        }

        version >= Build.VERSION_CODES.N -> {
            b.setExtras(optExtras)
            NotificationLocusHelper.setLocusId(b, null)
            b.build()
        }

        else -> {
            // Below N, extras1 is used in place of optExtras.
            b.setExtras(extras1)
            b.build()
        }
    }
}
