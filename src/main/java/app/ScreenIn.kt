package app

import android.media.projection.MediaProjection

/**
 * The stages of screen capture.
 */
sealed class ScreenIn
{
	/** Not started (in that case, we have to request permission). */
	object NotStarted: ScreenIn()

	/** Requesting screen sharing. */
	object RequestSharing: ScreenIn()

	/** Waiting for foreground before requesting Projection object. */
	data class WaitForForeground(var mkProj: (() -> MediaProjection)?): ScreenIn()

	/**
	 * Started, or about to be with the foregrounded Projection object.
	 * @property capture the beginning of the capture resource stack.
	 */
	data class Started(val capture: ScreenCapture): ScreenIn()

	/** Oops, unrecoverable error. */
	data class Failed(val reason: String): ScreenIn()

	// Only NotStarted may request; RequestSharing and Failed both block repeats.
	val canRequestSharing: Boolean
		get() = this is NotStarted
	// Started still counts, so another foreground request after capture begins stays allowed.
	val canServiceForeground: Boolean
		get() = this is WaitForForeground || this is Started
	val isFailed: Boolean
		get() = this is Failed

	/** Hands out the pending projection factory once, clearing it. */
	fun takeMkProj(): (() -> MediaProjection)? =
		if(this is WaitForForeground) mkProj.also { mkProj = null } else null

	// Prints only the stage name, never the captured projection objects; Failed adds its reason.
	override fun toString(): String = when(this) {
		NotStarted -> "NotStarted"
		RequestSharing -> "RequestSharing"
		is WaitForForeground -> "WaitForForeground"
		is Started -> "Started"
		is Failed -> "Failed ($reason)"
	}
}
