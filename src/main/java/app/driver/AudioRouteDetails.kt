/*
 * Snapshot of the selected audio output with a flag per device kind, reduced to an AudioRoute for
 * subscribers and logged at info level.
 */
package app.driver

import app.lib.LogLevel
import app.lib.wellKnown

data class AudioRouteDetails(
    val name: String,
    val isWired: Boolean = false,
    val isBluetooth: Boolean = false,
    val isSpeaker: Boolean = false,
    val isTV: Boolean = false,
    val isUnknown: Boolean = false,
) {

    /**
     * Bluetooth takes precedence over wired when both flags are set, and speaker, TV and unknown
     * all map to Other.
     */
    val toRoute: AudioRoute
        get() {
            return when {
                isBluetooth -> AudioRoute.Bluetooth
                isWired -> AudioRoute.Wired
                else -> AudioRoute.Other
            }
        }

    fun log() {
        app.lib.log(
            LogLevel.INFO,
            "AudioRoute is (wired: $isWired, bluetooth: $isBluetooth, speaker: $isSpeaker, tv: $isTV, unknown: $isUnknown): $name",
            wellKnown()
        )
    }

}
