/*
 * Sealed set of track events (an open with track info, one packet, or a close) that receivers
 * match exhaustively.
 */
package lb.lobster

public sealed class LobsterTrackData {

    public data class Open(val info: LobsterTrackInfo) : LobsterTrackData()
    public data class Packet(val packet: LobsterTrackPacket) : LobsterTrackData()
    public data class Close(
        val trackId: String,
        val endOfTrack: Boolean,
    ) : LobsterTrackData()
}
