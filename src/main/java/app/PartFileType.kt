/*
 * Kinds of part files; @Keep keeps the names under shrinking.
 */
package app

import androidx.annotation.Keep

@Keep
enum class PartFileType {
    RecordingMkv,
    ScreenWebm,
    CameraWebm,
    Sssmores,
}
