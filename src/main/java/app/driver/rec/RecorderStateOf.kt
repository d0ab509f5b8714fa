/*
 * Turns several event streams into one stream of RecorderState values. User changes and
 * disconnects are first folded into a map of users by ID. That map, four kinds of signalling
 * message, connect events and init events are then merged as RecorderStateUpdate values and folded
 * over a starting state. Heartbeats do not change the state; they are pushed into a sink whose
 * remembered stream the state carries.
 */
package app.driver.rec

import app.LiveHeartbeat
import app.RoomState
import app.localizedStatusMessage
import io.lookback.froop.FSink
import io.lookback.froop.FStream
import io.lookback.froop.Tuple2
import io.lookback.froop.merge

/**
 * The string from connected is not used by the fold, and each disconnected pair gives a close code
 * and an optional reason.
 */
internal fun recorderStateOf(
    recInit: FStream<RecorderOut.RecInit>,
    inp: FStream<SignallingIn>,
    connected: FStream<String?>,
    disconnected: FStream<Tuple2<Int, String?>>
): FStream<RecorderState> {
    // Each step copies the previous map. A UserChanged adds or replaces the entry for its userID,
    // while a Disco only marks a known user as connected = false.
    val users = inp
        .filterMap {
            when (it) {
                is SignallingIn.UserChanged, is SignallingIn.Disco -> it
                else -> null
            }
        }
        .fold(emptyMap<String, User>()) { prev, upd ->
            prev.toMutableMap().apply {
                when (upd) {
                    is SignallingIn.UserChanged -> with(upd.v) { put(userID, User(this)) }
                    is SignallingIn.Disco -> with(upd.v) {
                        // The lookup uses prev, so a Disco for an unknown userID leaves the map as
                        // it was instead of adding an entry.
                        prev[userID]?.let { put(it.userID, it.copy(connected = false)) }
                    }
                    else -> {}
                }
            }
        }
    // Filled only from the Heart branch of the fold below.
    val sink = FSink<LiveHeartbeat>()
    // Also the value an Init update resets to, so Init drops users, call details and room state
    // but keeps the same heartbeat stream.
    val state = RecorderState(roomState = RoomState.NO_PARTICIPANT, heartbeatStream = sink.stream().remember())
    // Connect only sets disconnectCode back to 0. Disco sets the room to RECONNECTING with the
    // given code and reason, clears suspicious and sets roomStateUpdated to false.
    return merge(
        recInit.mapTo(RecorderStateUpdate.Init),
        users.map(RecorderStateUpdate::Users),
        inp.filterMap {
            // These four kinds match the branches of the Signal case in the fold, so its else
            // branch is not reached.
            when (it) {
                is SignallingIn.PartReq, is SignallingIn.Room,
                is SignallingIn.Susp, is SignallingIn.Heart -> it
                else -> null
            }
        }.map(RecorderStateUpdate::Signal),
        connected.map(RecorderStateUpdate::Connect),
        disconnected.map { RecorderStateUpdate.Disco(it.a, it.b) }
    )
        .fold(state) { s, u ->
            when (u) {
                is RecorderStateUpdate.Users -> s.copy(users = u.users)
                is RecorderStateUpdate.Signal -> when (val it = u.sig) {
                    is SignallingIn.PartReq -> s.copy(
                        userCalling = it.v.callingUser,
                        callToken = it.v.requestID
                    )
                    is SignallingIn.Room -> s.copy(
                        roomState = it.v.roomState.state,
                        roomStateReason = it.v.roomState.reason,
                        roomStateUpdated = true
                    )
                    is SignallingIn.Susp -> s.copy(
                        suspicious = it.v.localizedStatusMessage(s.users)
                    )
                    // Heartbeats are forwarded to the sink; the state stays unchanged.
                    is SignallingIn.Heart -> it.v.also(sink::update).let { s }
                    else -> throw Error("Not possible, right?!")
                }
                is RecorderStateUpdate.Connect -> s.copy(disconnectCode = 0)
                is RecorderStateUpdate.Disco -> s.copy(
                    roomState = RoomState.RECONNECTING,
                    roomStateReason = u.reason,
                    roomStateUpdated = false,
                    suspicious = null,
                    disconnectCode = u.code
                )
                is RecorderStateUpdate.Init -> state
            }
        }
}
