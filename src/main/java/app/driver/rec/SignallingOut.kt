/*
 * Describes outgoing signalling messages as a sealed set of four wrappers, each around one Live
 * payload. For each case it derives the JSON text, the type string that case must carry, and the
 * type the payload actually holds, and signallingOf compares the last two before sending the
 * encoded text.
 */
package app.driver.rec

import androidx.annotation.Keep
import app.LiveChangeUser
import app.LiveEndParticipation
import app.LiveJoin
import app.LiveParticipationResponse
import app.lib.safeJsonEncode

@Keep
sealed class SignallingOut {

	/**
	 * This is computed on every read, so each access encodes the payload again.
	 */
	val encoded: String get() = when (this) {
		is Join -> safeJsonEncode("signalling out", v)
		is ChangeUser -> safeJsonEncode("signalling out", v)
		is PartRes -> safeJsonEncode("signalling out", v)
		is PartEnd -> safeJsonEncode("signalling out", v)
	}

	val expectedType: String get() = when (this) {
		is Join -> "JOIN"
		is ChangeUser -> "CHANGE_USER"
		is PartRes -> "PARTICIPATION_REQUESTED_RESPONSE"
		is PartEnd -> "END_PARTICIPATION"
	}

	/**
	 * This is read from the payload itself, so it can differ from expectedType when the payload
	 * was built with another type string.
	 */
	val type: String get() = when(this) {
		is Join -> v.type
		is ChangeUser -> v.type
		is PartRes -> v.type
		is PartEnd -> v.type
	}

	//region concrete classes
	@Keep
	data class Join(val v: LiveJoin): SignallingOut()

	@Keep
	data class ChangeUser(val v: LiveChangeUser): SignallingOut()

	@Keep
	data class PartRes(val v: LiveParticipationResponse): SignallingOut()

	@Keep
	data class PartEnd(val v: LiveEndParticipation): SignallingOut()
	//endregion

}
