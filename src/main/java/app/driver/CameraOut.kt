/*
 * Camera commands: Start, with an optional preview surface, or Stop.
 */
package app.driver

import android.app.Activity
import android.view.Surface

sealed class CameraOut {
    data class Start(val activity: Activity, val previewSurface: Surface?) : CameraOut()
    object Stop : CameraOut()
}
