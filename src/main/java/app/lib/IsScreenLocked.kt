/*
 * Decides whether the screen counts as locked by checking power state, then provisioning, then
 * keyguard state, in that order.
 */
package app.lib

import android.app.KeyguardManager
import android.content.Context
import android.os.PowerManager
import android.provider.Settings

private fun isDeviceProvisioned(context: Context?): Boolean {
    return context?.let {
        val cr = it.contentResolver
        // A null context or a null resolver counts as provisioned. Only a setting that reads 0, or
        // is absent and so defaults to 0, counts as unprovisioned.
        !(cr != null && Settings.Global.getInt(cr, Settings.Global.DEVICE_PROVISIONED, 0) == 0)
    } ?: true
}

fun isScreenLocked(context: Context): Boolean {
    context.getSystemService(PowerManager::class.java)!!.apply {
        // A screen that is not interactive is reported as locked before any other check runs.
        if (!isInteractive) {
            return true
        }
    }

    // An unprovisioned device reports unlocked even while the keyguard shows, so this check must
    // come first.
    if (!isDeviceProvisioned(context)) {
        return false
    }

    context.getSystemService(KeyguardManager::class.java)!!.apply {
        if (isKeyguardLocked || isDeviceLocked) {
            return true
        }
    }

    return false
}
