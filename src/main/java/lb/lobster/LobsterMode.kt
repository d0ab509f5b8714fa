/*
 * Describes how a Lobster session is configured: Live carries the server address, recording id and
 * audio settings.
 */
package lb.lobster

import androidx.annotation.Keep

@Keep
sealed class LobsterMode {
    @Keep
    data class Live(
        val host: String,
        val port: Int,
        val hostOverride: String? = null,
        val recordingId: String,
        val maxAutoGain: Float = 0f,
        val enableNoiseSupression: Boolean = false,
    ) : LobsterMode()

    fun isLive() = this is Live
}
