/*
 * Wraps a nullable RecordingReady, so callers must null-check before reading recordingId.
 */
package app

import androidx.annotation.Keep

@Keep
data class RecordingReadyResponse(
    val recordingReady: RecordingReady?
)
