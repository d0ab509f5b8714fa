/*
 * Connects a string-based transport to typed signalling messages. Outgoing SignallingOut values
 * are checked and then sent as JSON, and incoming strings are parsed into SignallingIn values that
 * are pushed onto a stream. signallingOf subscribes to the outgoing stream and returns a receive
 * function together with the incoming stream, and the transport calls that function with each raw
 * frame. Parsing reads the type field first and then uses TypeMap to decode the message into its
 * specific class.
 */
package app.driver.rec

import app.LiveDisconnected
import app.LiveHeartbeat
import app.LiveLinkPushed
import app.LiveParticipationEnded
import app.LiveParticipationRequested
import app.LiveRoomState
import app.LiveSuspicious
import app.LiveUserChanged
import app.lib.Cause
import app.lib.LogLevel
import app.lib.Res
import app.lib.log
import app.lib.safeJsonDecode
import app.lib.wellKnown
import io.lookback.froop.FSink
import io.lookback.froop.FStream

/**
 * Maps each wire type string to a decoder that parses the whole JSON again into its specific class
 * and wraps the result in the matching SignallingIn case, so a new incoming message type needs an
 * entry here.
 */
private val TypeMap = mapOf<String, (String) -> Res<SignallingIn>>(
		"USER_CHANGED" to { j -> decode(j, LiveUserChanged::class.java).map({ SignallingIn.UserChanged(it) }) },
		"PARTICIPATION_REQUESTED" to { j -> decode(j, LiveParticipationRequested::class.java).map({ SignallingIn.PartReq(it) }) },
		"DISCONNECTED" to { j -> decode(j, LiveDisconnected::class.java).map({ SignallingIn.Disco(it) }) },
		"PARTICIPATION_ENDED" to { j -> decode(j, LiveParticipationEnded::class.java).map({ SignallingIn.Partend(it) }) },
		"ROOM_STATE" to { j -> decode(j, LiveRoomState::class.java).map({ SignallingIn.Room(it) }) },
		"HEARTBEAT" to { j -> decode(j, LiveHeartbeat::class.java).map({ SignallingIn.Heart(it) }) },
		"SUSPICIOUS" to { j -> decode(j, LiveSuspicious::class.java).map({ SignallingIn.Susp(it) }) },
		"LINK_PUSHED" to { j -> decode(j, LiveLinkPushed::class.java).map({ SignallingIn.LinkPushed(it) }) }
)

/**
 * A null from safeJsonDecode is not passed on as a value, because the !! throws inside the Res.of
 * block.
 */
private fun <T> decode(json: String, clazz: Class<T>): Res<T> = Res.of("Decode failed") { safeJsonDecode("signalling", json, clazz)!! }

fun signallingOf(send: (String) -> Unit, out: FStream<SignallingOut>): Pair<(String) -> Unit, FStream<SignallingIn>> {

	val mutableSignallingStream = FSink<SignallingIn>()

	// Each outgoing value is checked before it is sent, so a Join whose payload says "CHANGE_USER"
	// throws here instead of sending a mislabelled frame.
	out.subscribe { o ->
		if (o.type != o.expectedType) {
			throw Error("Incorrect SignallingOut: ${o.type} != ${o.expectedType}")
		}
		send(o.encoded)
	}

	// Each frame is parsed synchronously and pushed straight to subscribers of the returned
	// stream.
	val recv: (String) -> Unit = { data ->
		mutableSignallingStream.update(signallingParseIncoming(data))
	}

	return Pair(recv, mutableSignallingStream.stream())
}

fun signallingParseIncoming(data: String): SignallingIn {
	// The payload is decoded twice: once as JsonIn only to read its type, and then again by the
	// TypeMap entry.
	val res = decode(data, JsonIn::class.java).andThen { j ->
		val type = j.type
		when (type) {
			// A missing type is not treated as an error: it still yields Ok, with an Unknown
			// carrying the decoded JsonIn.
			null -> Res.Ok<SignallingIn>(SignallingIn.Unknown(j, Cause("No type in JSON"))).also {
				log(LogLevel.WARN, "Failed to identify incoming JSON: $data", wellKnown())
			}
			else -> when (val fn = TypeMap[type]) {
				null -> Res.Ok<SignallingIn>(SignallingIn.Unknown(j, Cause("Unknown type: $type"))).also {
					log(LogLevel.WARN, "No mapping for incoming JSON type: $type", wellKnown())
				}
				else -> {
					if (type == "HEARTBEAT") {
					} else {
					}
					fn(data)
				}
			}
		}
	}
	// decoding and mapping failures are delivered as a Failed signal
	val recovered = if (res is Res.Err) Res.Ok<SignallingIn>(SignallingIn.Failed(res.err)) else res
	// recovered is Ok on every path here.
	return recovered.ifOk()!!
}
