/*
 * Bundles a started camera's image reader with its frame size and sensor rotation.
 */
package app.driver

import android.media.ImageReader
import android.util.Size

data class CameraCapture(
    val output: ImageReader,
    val size: Size,
    val sensorRotation: Int
)
