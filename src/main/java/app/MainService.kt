/*
 * Keeps the app's reactive tree alive for the service's lifetime. onCreate builds the AppState
 * stream from runAppMain, which is fed by sink. Subscriptions turn state changes into foreground
 * status, media session, canary and bubble visibility. Rotation and screen-lock events are pushed
 * back into sink as ServiceIn events. Binding hands out the same state stream and sink, so clients
 * observe and drive the same tree. Every subscription is kept in subs so onDestroy can cancel them
 * after recording a clean end reason, then end the sink.
 */
package app

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.IBinder
import android.os.PowerManager
import android.support.v4.media.session.MediaSessionCompat
import app.driver.rec.debounce
import app.lib.LogLevel
import app.lib.isScreenLocked
import app.lib.log
import app.lib.wellKnown
import io.lookback.froop.FSink
import io.lookback.froop.FStream
import io.lookback.froop.Subscription
import io.lookback.froop.Tuple5
import java.util.Date
import kotlinx.coroutines.Job

class MainService : Service() {

    /**
     * The single input for all ServiceIn events: runAppMain consumes its stream, and bound clients
     * receive it through MainServiceBinder.
     */
    internal val sink = FSink<ServiceIn>()
    /**
     * Carries raw rotation values, which are deduped and wrapped as ServiceIn.DeviceRotation
     * before reaching sink, so repeated configuration changes at the same rotation send nothing.
     */
    private val rotationSink = FSink<Int>()
    /**
     * Collected so onDestroy can unsubscribe every stream listener added in onCreate.
     */
    private val subs = mutableListOf<Subscription>()
    lateinit var bubble: Bubble
    /**
     * Assigned in onCreate, which Android runs before onBind, so onBind always finds it
     * initialised.
     */
    private lateinit var state: FStream<AppState>

    internal var serviceForeground: Boolean? = null
    internal var serviceMic: Boolean? = null
    internal var serviceCam: Boolean? = null
    internal var serviceTitleText: String? = null
    internal var canaryTitleText: String? = null
    internal var canaryJob: Job? = null
    internal var stopServiceForegroundJob: Job? = null
    internal var canaryIntent: PendingIntent? = null
    internal var mediaSession: MediaSessionCompat? = null
    internal var wakeLock: PowerManager.WakeLock? = null

    override fun onBind(intent: Intent): IBinder {
        return MainServiceBinder(state, sink)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onPool {
            // A configuration change is when rotation may differ, so it is re-read here and
            // deduped downstream.
            rotationSink.update(deviceRotation(applicationContext))
        }
    }

    override fun onCreate() {
        super.onCreate()

        log(LogLevel.INFO, "MainService creating new reactive tree", wellKnown())


        // Add a new retained state stream.
        state = runAppMain(applicationContext, sink.stream())

        // Make persistent notifications and stuff based on state.
        subs.add(state
            .debounce(100)
            .dedupeBy {
                // Only changes in these five fields pass after the 100 ms debounce, so other
                // AppState updates never re-run the foreground, media session and canary work.
                Tuple5(
                    it.state,
                    it.wantScr,
                    it.wantCam,
                    it.wantMic,
                    it.shouldServiceForeground
                )
            }
            .subscribe { appState ->
                setForeground(
                    appState.shouldServiceForeground,
                    appState.isPaused,
                    appState.wantMic,
                    appState.wantCam)
                onMain {
                    // The media session is active only for moderated, not in-person sessions while
                    // the service should be foreground.
                    setMediaSession(
                        appState.isModerated && !appState.inperson && appState.shouldServiceForeground)
                }
                toggleCanary(
                    appState.shouldServiceForeground,
                    getString(R.string.canary_content_text))
                onPool {
                    // The end reason is Canary while foreground and None otherwise; onDestroy
                    // overwrites it with Clean.
                    if (appState.shouldServiceForeground) {
                        sink.update(ServiceIn.SetMainServiceEndReason(MainServiceEndReason.Canary))
                    } else {
                        sink.update(ServiceIn.SetMainServiceEndReason(MainServiceEndReason.None))
                    }
                }
            })

        // Initialize this every time, even if service already running.
        onPool {
            setForeground(false, false, false, false)
        }

        bubble = Bubble(state, sink)

        // Bubble visibility follows showBubble, deduped so show or hide runs only when the flag
        // flips.
        subs.add(state
            .map { it: AppState -> it.showBubble }
            .dedupe()
            .subscribe { doShow ->
                onMain {
                    if (doShow) {
                        bubble.show()
                    } else {
                        bubble.hide()
                    }
                }
            })

        // dedupeBy on the machine state makes this fire once per entry into Cleanup, not on every
        // emission while in it.
        subs.add(state.dedupeBy { it.state }
            .filter { it.state == MachineState.Cleanup }
            .subscribe {
                onMain {
                    bubble.moveToStartPosition()
                }
            })

        // Send this one time.
        sink.update(ServiceIn.AppStart(Date()))

        subs.add(rotationSink.stream()
            .dedupe()
            .map { ServiceIn.DeviceRotation(it) }
            .subscribe(sink::update))


        resendLastActivityState()

        // Report screen lock changes on screen on/off and unlock.
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_USER_PRESENT)
        }
        // Each of the three actions re-queries isScreenLocked rather than trusting the action, so
        // all report the lock state the same way.
        lockReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                onPool {
                    val screenLocked = isScreenLocked(applicationContext)
                    sink.update(ServiceIn.ScreenLock(screenLocked))
                }
            }
        }
        registerReceiver(lockReceiver, intentFilter)

        onPool {
            // The first lock state and rotation are sent after a 200 ms delay, inside the onPool
            // block.
            Thread.sleep(200)
            val screenLocked = isScreenLocked(applicationContext)
            sink.update(ServiceIn.ScreenLock(screenLocked))
            rotationSink.update(deviceRotation(applicationContext))
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_STICKY asks the system to recreate the service after it is killed, then with a
        // null intent.
        return START_STICKY
    }

    /**
     * Nullable so onDestroy unregisters only a receiver that onCreate actually registered.
     */
    private var lockReceiver: BroadcastReceiver? = null

    override fun onDestroy() {
        super.onDestroy()
        log(LogLevel.INFO, "MainService onDestroy", wellKnown())
        // Sent before the subscriptions are cancelled and the sink is ended.
        sink.update(ServiceIn.SetMainServiceEndReason(MainServiceEndReason.Clean))
        lockReceiver?.also { unregisterReceiver(it) }
        subs.forEach { it.unsubscribe() }
        sink.end()
    }
}
