/*
 * Collects the names of H.264 and VP8 encoders on the device once, when constructed, and logs them
 * with the device model as one JSON record.
 */
package app.view.components

import androidx.annotation.Keep

import app.lib.LogLevel
import app.lib.androidModelName
import app.lib.logDataJson
import app.lib.wellKnown

class VideoEncoders {
    @Keep
    data class EncoderStatus(val mime: String, val name: String)

    @Keep
    data class DeviceAndEncoders(
        val model: String = androidModelName,
        val encoders: List<EncoderStatus>,
    )

    /**
     * H.264 entries come first, then VP8.
     */
    val encoders =
        encoderList(MIME_H264).map { EncoderStatus(MIME_H264, it) } +
                encoderList(MIME_VP8).map { EncoderStatus(MIME_VP8, it) }

    fun logAllEncoders() {
        logDataJson(LogLevel.INFO, ENCODE_NAMESPACE, "all_encoders", wellKnown(),
            DeviceAndEncoders(encoders = encoders))
    }

}
