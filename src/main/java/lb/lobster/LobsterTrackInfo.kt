/*
 * Describes a track by its id and codec, with optional, nullable codec extra data.
 */
package lb.lobster

import java.nio.ByteBuffer

public data class LobsterTrackInfo(
    public val trackId: String,
    public val codec: String,
    public val extraData: ByteBuffer?,
)
