/*
 * Sets up process-wide services when the Android process starts, then reports activity and WebView
 * visibility changes. onCreate stores the application context in the companion first, then sets up
 * error reporting, checks two error-code mappings, chains an uncaught-exception handler and routes
 * froop tracing into the log. It creates the lifecycle registry, preinitializes logging, creates
 * the notification channels and registers activity callbacks that pass states to maybeSend and
 * post WebViewUpdate messages through onPool. The registry moves from CREATED to STARTED only
 * after all of this.
 */
package app

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import app.driver.getUserId
import app.driver.rec.isPermanent
import app.driver.rec.liveErrorFromCode
import app.lib.Failure
import app.lib.LogLevel
import app.lib.log
import app.lib.preinitLogger
import app.lib.waitForLogEnd
import app.lib.wellKnown
import app.lib.wellKnownUserId

import compat.NotificationChannels

import io.lookback.froop.setFroopLog
import io.sentry.android.core.SentryAndroid

/** Application instance for the Android process */
class AndroidApp : Application(), LifecycleOwner {
	/** Application-wide lifecycle data */
	private lateinit var lifecycleRegistry: LifecycleRegistry

	/**
	 * Reading this before onCreate assigns lifecycleRegistry throws, because the backing field is
	 * lateinit.
	 */
	override val lifecycle: Lifecycle
		get() = lifecycleRegistry

	override fun onCreate(): Unit {
        super.onCreate()
        // Assigned before anything else so that code run later in onCreate can reach the context
        // through the companion.
        appContext = applicationContext

		SentryAndroid.init(this) { options ->
			options.dsn = "https://PUBLIC_KEY@ORG-ID.ingest.sentry.io/PROJECT_ID"
		}

		// Startup check: the process fails at once if code 4020 does not map to
		// USER_ID_SUPERSEDED_4020, or if code 4022 is not classed as permanent.
		if (liveErrorFromCode(4020) != LiveError.USER_ID_SUPERSEDED_4020) {
			throw Failure("4020 is a weird value: ${liveErrorFromCode(4020)}")
		}
		if (!liveErrorFromCode(4022).isPermanent()) {
			throw Failure("4022 is not permanent?!")
		}

		// wait for pending log writes before handing the exception to the previous handler
		var oldUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

        Thread.setDefaultUncaughtExceptionHandler { thread, ex ->
            waitForLogEnd()

            // When there was no previous handler, the exception goes nowhere after the log wait.
            oldUncaughtExceptionHandler?.uncaughtException(thread, ex)
        }

		setFroopLog { label: String, message: String -> log(LogLevel.TRACE, "$label $message") }

		var registry = LifecycleRegistry(this)
        // move to CREATED state
		registry.currentState = Lifecycle.State.CREATED

		lifecycleRegistry = registry


		preinitLogger()
		createNotificationChannel()
		// track activity lifecycle
		registerActivityLifecycleCallbacks(object: Application.ActivityLifecycleCallbacks {
			override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?): Unit {
				// remember the user id if it isn't known yet
				if (wellKnownUserId == null) {
					// While wellKnownUserId stays null, each newly created activity triggers
					// another lookup.
					wellKnownUserId = getUserId(activity).ifOk()
				}

			}

			override fun onActivityPaused(activity: Activity): Unit {
				log(LogLevel.TRACE, "${activity::class.java.simpleName}: paused")
				maybeSend(activity, ActivityState.Paused)
			}

			override fun onActivityResumed(activity: Activity): Unit {
				log(LogLevel.TRACE, "${activity::class.java.simpleName}: resumed")
				maybeSend(activity, ActivityState.Running)
				// Exact class identity is compared, so a subclass of WebViewActivity sends no
				// WebViewUpdate.
				if (activity::class.java === WebViewActivity::class.java) {
					onPool { appMessageSink.update(AppIn.WebViewUpdate(true)) }
				}
			}

			override fun onActivityStopped(activity: Activity): Unit {
				// Visibility turns false on stop, not on pause, so a paused but still visible
				// WebViewActivity counts as shown.
				if (activity::class.java === WebViewActivity::class.java) {
					onPool { appMessageSink.update(AppIn.WebViewUpdate(false)) }
				}
			}

			override fun onActivityDestroyed(activity: Activity): Unit {
				maybeSend(activity, ActivityState.Stopped)
				// mainActivity is cleared only when it is the destroyed instance, so a newer main
				// activity stays held.
				if (mainActivity === activity) {
					mainActivity = null
				}
			}
			override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle): Unit {}
			override fun onActivityStarted(activity: Activity): Unit {}
		});

		// move to STARTED state
		lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

	override fun onLowMemory(): Unit {
		// The INFO entry carries the wellKnown() context and is written before the framework's own
		// low-memory handling runs.
		log(LogLevel.INFO, "Low memory", wellKnown())

        super.onLowMemory()
    }

    /**
     * Creates three channels, default, messages and stack, each with its name and description
     * taken from string resources. NotificationChannels.prepare is called before each channel is
     * created.
     */
    private fun createNotificationChannel(): Unit {
        // notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			val notificationManager = getSystemService(NotificationManager::class.java)!!
            val name = getString(R.string.default_channel_name)
            val description = getString(R.string.default_channel_description)
            NotificationChannels.prepare()
            val mChannel = NotificationChannels.createDefault(name)
            mChannel.description = description
			notificationManager.createNotificationChannel(mChannel)

			var name2 = getString(R.string.messages_channel_name)
			var description2 = getString(R.string.messages_channel_description)
			NotificationChannels.prepare()
			var mChannel2 = NotificationChannels.createMessages(name2)
            mChannel2.description = description2

			notificationManager.createNotificationChannel(mChannel2)

			var name3 = getString(R.string.stack_channel_name)
			var description3 = getString(R.string.stack_channel_description)
			NotificationChannels.prepare()
			var mChannel3 = NotificationChannels.createStack(name3)
            mChannel3.description = description3

			notificationManager.createNotificationChannel(mChannel3)
        }
    }

	companion object {
		/**
		 * Set at the start of onCreate; reading it before then throws
		 * UninitializedPropertyAccessException.
		 */
		lateinit var appContext: Context

	}
}
