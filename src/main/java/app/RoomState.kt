/*
 * Enumerates eleven room states, from no participant to ended, failed call and aborted.
 */
package app

import androidx.annotation.Keep

@Keep
enum class RoomState
{
	NO_PARTICIPANT, PARTICIPANT_WAITING, CALLING, VERIFYING, RECORDING, PAUSED, PARTICIPANT_MISSING, RECONNECTING, ENDED, CALL_FAILED, ABORTED,
}
