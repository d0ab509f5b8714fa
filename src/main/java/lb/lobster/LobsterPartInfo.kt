/*
 * Holds one numbered part: its path, duration and track names.
 */
package lb.lobster

data class LobsterPartInfo(
    val partNo: Int,
    val path: String,
    val duration: Double,
    val trackNames: List<String>
)
