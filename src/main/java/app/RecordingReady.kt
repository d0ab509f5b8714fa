/*
 * Wraps a single nullable recordingId; RecordingReadyResponse nests it.
 */
package app

import androidx.annotation.Keep

@Keep
data class RecordingReady(val recordingId: String?)
