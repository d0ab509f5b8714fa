@file:JvmName("LobsterKt")

package lb.lobster

/** Passed to the native side when a Lobster is created */
var forceCameraTimestampFixup = false

/** Video encoder override passed to the native side when a Lobster is created */
var videoEncoderOverride: String? = null
