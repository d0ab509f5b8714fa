/*
 * One packet of bytes for a track, with its presentation timestamp and orientation.
 */
package lb.lobster

import java.nio.ByteBuffer

public data class LobsterTrackPacket(
    public val trackId: String,
    public val data: ByteBuffer,
    public val pts: Long,
    public val orientation: Int,
)
