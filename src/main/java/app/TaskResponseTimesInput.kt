/*
 * Records when a response was entered and exited, as recording offsets and absolute dates.
 */
package app

import androidx.annotation.Keep
import java.util.Date

@Keep
data class TaskResponseTimesInput(
    val recordingTimeEnter: Float?,
    val recordingTimeExit: Float?,
    val absoluteTimeEnter: Date?,
    val absoluteTimeExit: Date?
)
