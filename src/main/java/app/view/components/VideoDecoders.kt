package app.view.components

import android.media.MediaFormat
import android.os.Build
import androidx.annotation.Keep
import app.lib.LogLevel
import app.lib.androidModelName
import app.lib.log
import app.lib.logDataJson
import app.lib.wellKnown
import java.io.Serializable

/** Video decoder selection. */
class VideoDecoders {

    @Keep
    enum class DecoderState {
        Ok,
        Failed,
        Black  // blacklisted in this class
    }

    @Keep
    data class DecoderStatus(
        val mime: String,
        val name: String,
        var state: DecoderState,
        @Transient var failCount: Int
    )

    /** Log the devices and decoders available. */
    @Keep
    data class DeviceAndDecoders(
        val device: String = Build.DEVICE,
        val decoders: List<DecoderStatus>
    )

    /** Log data for a single decoder. */
    @Keep
    data class DeviceAndDecoder(
        val model: String = androidModelName,
        val decoder: String
    ) : Serializable

    /** A list of decoders found on the current android device, with the device's blacklist applied. */
    val decoders: List<DecoderStatus>

    /**
     * AVC decoders come before VP8 ones; codecByMimeType takes the first Ok match in decoderList
     * order.
     */
    init {
        // start with everything marked Ok
        val decoders = listOf(
                decoderList(MediaFormat.MIMETYPE_VIDEO_AVC).map {
                    DecoderStatus(MediaFormat.MIMETYPE_VIDEO_AVC, it, DecoderState.Ok, 0)
                },
                decoderList(MediaFormat.MIMETYPE_VIDEO_VP8).map {
                    DecoderStatus(MediaFormat.MIMETYPE_VIDEO_VP8, it, DecoderState.Ok, 0)
                }
        ).flatten()

        // then mark blacklisted decoders
        this.decoders = applyBlacklist(decoders)
    }

    /**
     * Mark the decoders blacklisted for this device as Black.
     */
    private fun applyBlacklist(list: List<DecoderStatus>): List<DecoderStatus> {
        // Devices without a blacklist entry keep every decoder Ok.
        val blacklist = DECODER_BLACKLIST[Build.DEVICE] ?: return list
        return list.map {
            if (blacklist.contains(it.name)) {
                // Changes the state in place; map returns the same objects.
                it.state = DecoderState.Black
            }
            it
        }
    }

    /**
     * Get the name of a working decoder for a given mime type.
     */
    fun codecByMimeType(mime: String): String? = decoders.firstOrNull {
        // Failed and Black decoders are skipped. Returns null when no Ok decoder matches.
        it.mime == mime && it.state == DecoderState.Ok
    }?.name?.also { name ->
        logDataJson(LogLevel.INFO, DECODE_NAMESPACE, "select $mime: $name", wellKnown(), DeviceAndDecoder(decoder = name))
    }

    /**
     * Output a "all_decoders" json event to the report.
     */
    fun logAllDecoders() {
        logDataJson(LogLevel.INFO, DECODE_NAMESPACE, "all_decoders", wellKnown(), DeviceAndDecoders(decoders = decoders))
    }

    /**
     * Summarize decoder status to a log message.
     */
    fun logDecoderStatus() {
        log(LogLevel.INFO, "Decoders: " + decoders.joinToString(", ") { "${it.name}: ${it.state}" }, wellKnown())
    }

    /**
     * Mark a decoder malfunction.
     */
    fun markFailed(name: String) {
        // Throws if name is not in the list, so only pass names that came from this instance.
        decoders.find { it.name == name }!!.apply {
            // Strikes add up across calls; the third marks the decoder Failed, after which
            // codecByMimeType no longer picks it.
            failCount += 1
            // take 3 strikes to be marked failed
            if (failCount >= MAX_DECODER_FAIL_COUNT) {
                state = DecoderState.Failed
            }
        }.apply {
            // Logged on every strike, not only when the state changes.
            logDataJson(LogLevel.INFO, DECODE_NAMESPACE, "mark_failed: $name count=$failCount state=$state", wellKnown(), DeviceAndDecoder(decoder = name))
        }
    }
}
