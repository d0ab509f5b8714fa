/*
 * Coarse output route that the audio-route stream emits to subscribers.
 */
package app.driver

enum class AudioRoute {
    Wired, Bluetooth, Other
}
