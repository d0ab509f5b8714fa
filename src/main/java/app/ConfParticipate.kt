/*
 * Groups configuration strings and a syslog host and port, and only recline is nullable.
 */
package app

data class ConfParticipate(
    val env: String,
    val live: String,
    val graph: String,
    val recline: String?,
    val syslog: HostPort
)
