/*
 * Shared decoding constants, global encoder and decoder instances, and helpers that list the codec
 * names on the device for a MIME type.
 */
package app.view.components

import android.media.MediaCodecInfo
import android.media.MediaCodecList

/**
 * Placeholder width and height used to configure a decoder before the real size is known.
 */
const val DEFAULT_VIDEO_SIZE = 2_000
const val MAX_DEQUE_WAIT_MICROS = 10_000L
/**
 * Total time receivePacket keeps retrying 10 ms input dequeues before giving up.
 */
const val MAX_DEQUE_WAIT_TOTAL_MILLIS = 1_000
const val MAX_DECODER_FAIL_COUNT = 3
const val DECODE_NAMESPACE = "android.decode"
const val ENCODE_NAMESPACE = "android.encode"

const val MIME_H264 = "video/avc"
const val MIME_VP8 = "video/x-vnd.on2.vp8"

/**
 * When set, openCodec creates the codec with this name instead of the one it selected.
 */
var videoDecoderOverride: String? = null

// decoders not to use, by device
val DECODER_BLACKLIST = run {
    listOf(
        "HWANE" to listOf("OMX.IMG.MSVDX.Decoder.AVC"),
        "a3xelte" to listOf("OMX.SEC.avc.sw.dec"),
    ).toMap()
}

val videoEncoders = VideoEncoders()
val videoDecoders = VideoDecoders()

fun encoderList(mime: String): List<String> {
    return MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
        .filter { it.isEncoder && it.supportedTypes.contains(mime) }
        .filter { !it.getCapabilitiesForType(mime).isFeatureRequired(
            MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback) }
        .map { it.name }
}

/**
 * Works like encoderList but for decoders: regular codecs only, skipping any that require secure
 * playback, in MediaCodecList order.
 */
fun decoderList(mime: String): List<String> {
    return MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
        .filter { !it.isEncoder && it.supportedTypes.contains(mime) }
        .filter { !it.getCapabilitiesForType(mime).isFeatureRequired(
            MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback) }
        .map { it.name }
}
