/*
 * Describes one part: id, number, duration, byte count, screen and camera dimensions.
 */
package app

import androidx.annotation.Keep

@Keep
data class RecordingPart(
    val partId: String?,
    val duration: Float?,
    val totalBytes: Long?,
    val screenSize: DimensionsInput?,
    val cameraSize: DimensionsInput?,
    val partNumber: Int?
)
