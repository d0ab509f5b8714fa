/*
 * Lists the seven recording styles that RecordingReadyInput.recordingStyle can hold.
 */
package app

import androidx.annotation.Keep

@Keep
enum class RecordingStyle {
    InPerson,
    Participate,
    Capture,
    Interview,
    Upload,
    Reel,
    Meeting
}
