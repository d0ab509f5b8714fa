/*
 * Pairs a host with a port, with the port kept as a string.
 */
package app

data class HostPort(val host: String, val port: String)
