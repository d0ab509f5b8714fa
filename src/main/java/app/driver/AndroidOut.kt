/*
 * Start command carrying the activity used to look up the device ID.
 */
package app.driver

import android.app.Activity

sealed class AndroidOut {
    data class Start constructor(val activity: Activity) : AndroidOut()
}
