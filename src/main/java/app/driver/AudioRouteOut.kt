/*
 * Audio routing commands: send a route, or turn audio focus on or off.
 */
package app.driver

sealed class AudioRouteOut {
    object SendRoute : AudioRouteOut()
    data class SetAudioFocus(val focus: Boolean) : AudioRouteOut()
}
