/*
 * Checks and requests camera, microphone and draw-over-apps permissions for MainActivity, mapping
 * each to a Permission state. A "didEverRequest-" preference is stored before each request so
 * later checks can tell a never-asked permission from a refused one. Requests share the
 * currentlyRequestingPerm flag and cancel any pending delayedPermCheckJob. The overlay request
 * opens the system settings screen and polls in appScope, reopening MainActivity once access is
 * granted.
 */
package app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

const val REQUEST_OVERLAY_PERM = 1
private const val REQUEST_CAM_PERM = 2
private const val REQUEST_MIC_PERM = 3
const val REQUEST_SCREEN_SHARING = 4

/**
 * Checks run in order: granted gives Allowed, a rationale gives Deniedish, an earlier request
 * without a rationale gives Denied, otherwise ShouldAsk.
 */
fun MainActivity.hasPerm(perm: String): Permission =
        if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED)
            Permission.Allowed
        else if (shouldShowRequestPermissionRationale(perm))
            Permission.Deniedish
        else if (getBoolPreference("didEverRequest-" + perm) == true)
            Permission.Denied
        else
            Permission.ShouldAsk

fun MainActivity.requestPerm(perm: String, code: Int) {
    // Returns early while another request holds the flag; the flag is not cleared in this
    // function.
    if (!currentlyRequestingPerm.compareAndSet(false, true)) return
    delayedPermCheckJob?.cancel()
    delayedPermCheckJob = null
    // Recorded before asking so that hasPerm can later return Denied instead of ShouldAsk.
    setPreference("didEverRequest-" + perm, true)
    ActivityCompat.requestPermissions(this, arrayOf(perm), code)
}

fun MainActivity.hasOverlayPerm(): Permission =
        if (Settings.canDrawOverlays(this))
            Permission.Allowed
        else if (getBoolPreference("didEverRequest-" + Settings.ACTION_MANAGE_OVERLAY_PERMISSION) == true)
            Permission.Deniedish
        else
            Permission.ShouldAsk

fun MainActivity.hasCamPerm(): Permission = hasPerm(Manifest.permission.CAMERA)

fun MainActivity.hasMicPerm(): Permission = hasPerm(Manifest.permission.RECORD_AUDIO)

fun MainActivity.requestOverlayPerm() {
    // Lock the mutex; if it is already locked, return
    if (!currentlyRequestingPerm.compareAndSet(false, true)) return
    delayedPermCheckJob?.cancel()
    delayedPermCheckJob = null
    setPreference("didEverRequest-" + Settings.ACTION_MANAGE_OVERLAY_PERMISSION, true)
    // Must be set before polling starts, or the loop would exit at once and never restart the
    // activity.
    continueBusyCheckOverlayPerm = true
    // Start the coroutine that will restart the activity if the permission is granted
    busyCheckOverlayPerm()
    startActivityForResult(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + packageName)),
        REQUEST_OVERLAY_PERM)
}

fun MainActivity.busyCheckOverlayPerm() {
    appScope.launch {
        // Poll every 200 ms until the permission is granted or polling is stopped
        while (continueBusyCheckOverlayPerm &&
            hasOverlayPerm() != Permission.Allowed) {
            delay(200)
        }
        // Both are checked again because the loop can also end when polling is stopped.
        if (hasOverlayPerm() == Permission.Allowed &&
            continueBusyCheckOverlayPerm) {
            continueBusyCheckOverlayPerm = false // Don't restart again
            val i = Intent(applicationContext, MainActivity::class.java)
            // NEW_TASK is needed because the activity is started from the application context.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_TASK_ON_HOME
            applicationContext.startActivity(i)
        }
    }
}

fun MainActivity.requestCamPerm() = requestPerm(Manifest.permission.CAMERA, REQUEST_CAM_PERM)

fun MainActivity.requestMicPerm() = requestPerm(Manifest.permission.RECORD_AUDIO, REQUEST_MIC_PERM)
