/*
 * Groups a recording's start, end, parts and umarEpoch, all nullable.
 */
package app

import androidx.annotation.Keep
import java.util.Date

@Keep
data class RecordingDetails(
    val startTime: Date?,
    val endTime: Date?,
    val parts: List<RecordingPart>?,
    val umarEpoch: Int?
)
