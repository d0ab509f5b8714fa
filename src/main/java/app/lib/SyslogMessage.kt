/*
 * Holds one syslog entry. Facility, severity and message are required, and every other field, tags
 * included, may be null. Java serialization of a message also needs its severity to be
 * serializable.
 */
package app.lib

import java.io.Serializable
import java.util.Date

data class SyslogMessage(
  val facility: SyslogFacility,
  val severity: SyslogSeverity,
  val message: String,
  val hostname: String?,
  val timestamp: Date?,
  val msgId: String?,
  val appName: String?,
  val pid: String?,
  val apiKey: String?,
  val tags: Map<String, String>?) : Serializable
