/*
 * Lists the suspicious media conditions; this order sets the line order of combined messages.
 */
package app

import androidx.annotation.Keep

@Keep
enum class SuspiciousFlag {
    NO_WEBRTC,
    WEBRTC_DISRUPTED,
    DISABLED_MIC,
    DISABLED_CAM,
    DISABLED_SCR,
    BAD_MIC,
    SILENT_MIC,
    NO_SCREEN,
    NO_CAMERA
}
