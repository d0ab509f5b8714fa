/*
 * Decodes one video track into a Surface with a platform MediaCodec. Open, Packet and Close data
 * enter through queueTrackData, which holds a lock shared with the output setter and close, so the
 * codec is never created, fed and released concurrently. Each packet first drains ready frames to
 * the surface, and output format changes send the decoded size to the callback on the main thread.
 * Any failure releases the codec and marks its decoder failed.
 */
package app.view.components

import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface

import app.onMain
import app.lib.LogLevel
import app.lib.log
import app.lib.wellKnown

import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import lb.lobster.LobsterTrackData
import lb.lobster.LobsterTrackInfo
import lb.lobster.LobsterTrackPacket
import lb.lobster.LobsterVideoError


class VideoPlayer(var matchTrackId: String) {
    interface Callback {

        fun onOutputResize(width: Int, height: Int)
    }

    private val lock = ReentrantLock()
    /**
     * Cleared by close and never set again, after which every queueTrackData call returns
     * NotWilling.
     */
    private var alive = true
    private val outputBufferInfo = MediaCodec.BufferInfo()

    private var currentTrackId = ""
    private var lastWidth: Int? = null
    private var lastHeight: Int? = null
    private var codecName = ""
    private var codec: MediaCodec? = null

    var callback: Callback? = null
        set(value) {
            field = value
            // Replays the last known size, so a newly set callback learns it without waiting for a
            // format change.
            onOutputResize()
        }

    var output: Surface? = null
        set(value) {
            lock.withLock {
                field = value
                if (value == null) {
                    // Without a surface the codec cannot render, so it is released, and a later
                    // Open configures a new one with the new surface.
                    closeCodec("output is null")
                }
            }
        }

    private fun closeCodec(reason: String) {
        codec ?: return
        log(LogLevel.INFO, "codecClose: $reason", wellKnown())
        runCatching { codec?.stop() }
        runCatching { codec?.release() }
        // Clearing the track id makes the next Open for the same track create a new codec.
        currentTrackId = ""
        codec = null
    }

    private fun dequeueOutput() {
        // Drains every ready output buffer and returns only when none arrives within 10 ms; an
        // unknown status throws, and the caller's runCatching turns that into a codec close.
        while (true) {
            val status = codec!!.dequeueOutputBuffer(outputBufferInfo, MAX_DEQUE_WAIT_MICROS)
            when {
                status == MediaCodec.INFO_TRY_AGAIN_LATER -> return
                status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    val format = codec!!.outputFormat
                    val width = if (format.containsKey("width")) format.getInteger("width") else null
                    val height = if (format.containsKey("height")) format.getInteger("height") else null
                    // A format without both dimensions, or with an unchanged size, sends no
                    // callback.
                    if (width == null || height == null) continue
                    if (width == lastWidth && height == lastHeight) continue
                    // the placeholder size the codec was configured with, not the real video size
                    if (width == DEFAULT_VIDEO_SIZE && height == DEFAULT_VIDEO_SIZE) continue
                    lastWidth = width
                    lastHeight = height
                    onOutputResize()
                }
                status == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> {
                    continue
                }
                status >= 0 -> {
                    codec!!.releaseOutputBuffer(status, true)
                }
                else -> throw Error("Unhandled dequeueOutputBuffer status: $status")
            }
        }
    }

    private fun onOutputResize() {
        val width0 = lastWidth
        val height0 = lastHeight
        if (width0 != null && height0 != null) {
            onMain {
                callback?.onOutputResize(width0, height0)
            }
        }
    }

    private fun openCodec(info: LobsterTrackInfo): LobsterVideoError {
        if (info.trackId != matchTrackId) {
            return LobsterVideoError.NotWilling
        }
        // A different track replaces the open codec, while the same track with a codec already
        // open gets NotWilling below.
        if (info.trackId != currentTrackId) {
            closeCodec("trackId change from $currentTrackId -> ${info.trackId}")
        }
        if (codec != null) {
            return LobsterVideoError.NotWilling
        }
        // runCatching catches any Throwable, and because it is inline, the returns inside it leave
        // openCodec directly.
        runCatching {
            videoDecoders.logDecoderStatus()
            codecName = videoDecoders.codecByMimeType(info.codec)
                ?: return LobsterVideoError.CodecNotAvailable
            // The override name, when set, replaces the chosen decoder, but the log and markFailed
            // still use codecName.
            codec = MediaCodec.createByCodecName(videoDecoderOverride ?: codecName)
            log(LogLevel.INFO, "openCodec name=$codecName track=${info.trackId}", wellKnown())
            // Configured at the placeholder 2000x2000 size; the real size arrives with a later
            // format change.
            val format = MediaFormat.createVideoFormat(
                info.codec, DEFAULT_VIDEO_SIZE, DEFAULT_VIDEO_SIZE)
            codec!!.configure(format, output, null, 0)
            codec!!.start()
            currentTrackId = info.trackId
            if (info.extraData != null) {
                // Blocks without timeout for an input buffer, then queues the extra data flagged
                // as codec config before any packet.
                val i = codec!!.dequeueInputBuffer(-1)
                val buf = codec!!.getInputBuffer(i)!!
                buf.put(info.extraData!!)
                codec!!.queueInputBuffer(
                    i, 0, buf.position(), 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG)
            }
            return LobsterVideoError.Ok
        }.onFailure {
            log(LogLevel.INFO, "openCodec failed: $it", wellKnown())
            videoDecoders.markFailed(codecName)
            closeCodec("openCodec failed")
            return LobsterVideoError.Other
        }.getOrThrow()
    }

    private fun receivePacket(packet: LobsterTrackPacket): LobsterVideoError {
        if (packet.trackId != matchTrackId) {
            return LobsterVideoError.NotWilling
        }
        if (codec == null) {
            return LobsterVideoError.NotWilling
        }
        runCatching {
            val t0 = System.currentTimeMillis()
            // Each try drains output first so the decoder can free input buffers, then waits up to
            // 10 ms; after 1000 ms in total the thrown Error is caught below and closes the codec.
            val inputIndex = run {
                while (true) {
                    dequeueOutput()
                    val status = codec!!.dequeueInputBuffer(MAX_DEQUE_WAIT_MICROS)
                    if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        if (System.currentTimeMillis() - t0 > MAX_DEQUE_WAIT_TOTAL_MILLIS) {
                            throw Error("Failed to dequeueInputBuffer with retries")
                        }
                        continue
                    }
                    if (status >= 0) return@run status
                    throw Error("Unhandled dequeueInputBuffer status: $status")
                }
            } as Int
            val buf = codec!!.getInputBuffer(inputIndex)!!
            buf.put(packet.data)
            // queueInputBuffer takes microseconds, so pts is divided by 1000; a pts of 40_000_000
            // is queued as 40_000.
            codec!!.queueInputBuffer(inputIndex, 0, buf.position(), packet.pts / 1000, 0)
            return LobsterVideoError.Ok
        }.onFailure {
            log(LogLevel.INFO, "receivePacket failed: $it", wellKnown())
            videoDecoders.markFailed(codecName)
            closeCodec("receivePacket failed")
            return LobsterVideoError.Other
        }.getOrThrow()
    }

    fun close() {
        lock.withLock {
            alive = false
            closeCodec("player close")
        }
    }

    /**
     * Checks liveness and the surface before dispatch, so data arriving after close or without a
     * surface is refused without touching the codec.
     */
    fun queueTrackData(data: LobsterTrackData): LobsterVideoError = lock.withLock {
        return when {
            !alive -> LobsterVideoError.NotWilling
            output == null -> LobsterVideoError.NotWilling
            data is LobsterTrackData.Open -> openCodec(data.info)
            data is LobsterTrackData.Packet -> receivePacket(data.packet)
            data is LobsterTrackData.Close -> {
                closeCodec("lobster close")
                return LobsterVideoError.Ok
            }
            else -> error("unreachable")
        }
    }
}
