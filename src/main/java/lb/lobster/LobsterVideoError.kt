/*
 * Results a track-data receiver can return, each tied to a fixed integer code.
 */
package lb.lobster

public enum class LobsterVideoError(
    public val code: Int,
) {
    Ok(0),
    CodecNotAvailable(1),
    NotWilling(2),
    Other(3),
}
