/*
 * Holds the device architecture string returned by moarInfo.
 */
package app.derived

data class MoarInfo(var arch: String) {}
