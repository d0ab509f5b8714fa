/*
 * Wraps each kind of incoming signalling message in its own subclass, plus two cases for failures
 * and for input that matched no known message.
 */
package app.driver.rec

import androidx.annotation.Keep

import app.LiveDisconnected
import app.LiveHeartbeat
import app.LiveJoinResponse
import app.LiveLinkPushed
import app.LiveParticipationEnded
import app.LiveParticipationRequested
import app.LiveRoomState
import app.LiveSuspicious
import app.LiveUserChanged
import app.lib.Cause
import app.lib.Failure

@Keep
sealed class SignallingIn {
   @Keep
   data class JoinRes(val v: LiveJoinResponse) : SignallingIn()
   @Keep
   data class Room(val v: LiveRoomState) : SignallingIn()
   @Keep
   data class PartReq(val v: LiveParticipationRequested) : SignallingIn()
   @Keep
   data class Susp(val v: LiveSuspicious) : SignallingIn()
   @Keep
   data class Partend(val v: LiveParticipationEnded) : SignallingIn()
   @Keep
   data class UserChanged(val v: LiveUserChanged) : SignallingIn()
   @Keep
   data class Disco(val v: LiveDisconnected) : SignallingIn()
   @Keep
   data class LinkPushed(val v: LiveLinkPushed) : SignallingIn()
   @Keep
   data class Heart(val v: LiveHeartbeat) : SignallingIn()
   /**
    * Unlike the other cases, this one holds a Failure rather than a Live message.
    */
   @Keep
   data class Failed(val v : Failure) : SignallingIn()
   /**
    * Keeps the raw JsonIn next to its Cause, so the input that failed to match can still be
    * inspected.
    */
   @Keep
   data class Unknown(val json : JsonIn, val cause: Cause) : SignallingIn() // Unrecognized JSON
}
