/*
 * Builds the main screen over the app state stream and turns permission answers into service
 * input. When run is given the state stream, it sets up the root pager, opens the debug screen on
 * a tickle of the pager, and opens the low RAM screen once. It requests the permissions the state
 * wants and returns the sink's stream to carry ServiceIn messages back. The permission report is
 * sent again after each resume, permission result and overlay result.
 */
package app

import android.content.Intent
import android.media.projection.MediaProjectionManager
import app.view.RootPagerAdapter
import app.view.components.NoSwipeViewPager
import app.view.components.hideKeyboard
import app.view.components.onTickle
import io.lookback.froop.FSink
import io.lookback.froop.FStream
import io.lookback.froop.Tuple2
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The main screen: the root pager over the state, and the permission and screen sharing
 * requests that need an activity.
 */
class MainActivity : BoundActivity() {
    val sink = FSink<ServiceIn>(true)
    val currentlyRequestingPerm = AtomicBoolean()
    var delayedPermCheckJob: Job? = null
    @Volatile
    var continueBusyCheckOverlayPerm = false
    val currentlyRequestingScreen = AtomicBoolean()
    var currentScreenCapture: ScreenCapture? = null
    val mediaProjectionManager: MediaProjectionManager by lazy { getSystemService(MediaProjectionManager::class.java)!! }

    override fun run(state: FStream<AppState>): FStream<ServiceIn> {
        setContentView(R.layout.activity_main)
        val pager = findViewById<NoSwipeViewPager>(R.id.main_pager)
        pager.adapter = RootPagerAdapter(supportFragmentManager, state, pager)
        onTickle(pager) { startActivity(Intent(this, DebugActivity::class.java)) }
        registerScreenSharingTriggers(state)
        // take(1) opens the low RAM screen at most once per run, and only after systemInfo has
        // arrived.
        state.filter { it.systemInfo != null && !it.isEnoughDeviceRAM }.take(1).subscribe {
            onMain { startActivity(Intent(this, LowRAMActivity::class.java)) }
        }
        // Asks for what is wanted and may still be asked for; one request at a time.
        state.subscribe { st ->
            onMain {
                // The first match wins, so cam goes before mic and mic before overlay; with both
                // wantCam and wantMic askable, only the camera is requested now and the mic on a
                // later state.
                when {
                    st.wantCam && st.camPermission.canAsk -> requestCamPerm()
                    st.wantMic && st.micPermission.canAsk -> requestMicPerm()
                    st.wantBubble && st.overlayPermission.canAsk -> requestOverlayPerm()
                }
            }
        }
        sendPermissions()
        return sink.stream()
    }

    /**
     * Each report carries all three kinds at once, each with whether it is granted now.
     */
    fun sendPermissions() {
        val perms = listOf(
            Tuple2(MediaKind.Cam, hasCamPerm()),
            Tuple2(MediaKind.Mic, hasMicPerm()),
            Tuple2(MediaKind.Overlay, hasOverlayPerm()))
        onPool { sink.update(ServiceIn.Permission(perms)) }
    }

    fun hideKeyboard() = window.decorView.hideKeyboard()

    override fun onResume() {
        super.onResume()
        // Permissions may have changed in the settings while away.
        delayedPermCheckJob = appScope.launch {
            delay(500)
            sendPermissions()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        currentlyRequestingPerm.set(false)
        sendPermissions()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_SCREEN_SHARING -> handleScreenSharingActivityResult(resultCode, data)
            // The overlay permission answers through an activity result rather than
            // onRequestPermissionsResult, so both request flags are cleared here.
            REQUEST_OVERLAY_PERM -> {
                continueBusyCheckOverlayPerm = false
                currentlyRequestingPerm.set(false)
                sendPermissions()
            }
        }
    }
}
