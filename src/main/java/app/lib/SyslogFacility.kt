/*
 * Lists syslog facilities with their standard numeric codes. The enum is Serializable because
 * SyslogMessage is serialized with a facility inside it.
 */
package app.lib

import java.io.Serializable

enum class SyslogFacility(val rawValue: Int) : Serializable {
  Kernel(0),
  User(1),
  System(3),
  Audit(13),
  Alert(14),
  Local0(16),
  Local1(17),
  Local2(18),
  Local3(19),
  Local4(20),
  Local5(21),
  Local6(22),
  Local7(23)
}
