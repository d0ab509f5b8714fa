/*
 * Four media kinds: overlay, camera, microphone and screen.
 */
package app

enum class MediaKind {
    Overlay,
    Cam,
    Mic,
    Scr,
}
