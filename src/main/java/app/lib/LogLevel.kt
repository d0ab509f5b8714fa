/*
 * Log levels in order from TRACE up to ERROR, each mapped to a syslog severity.
 */
package app.lib

import java.io.Serializable

enum class LogLevel : Serializable {
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR;

    fun toSeverity(): SyslogSeverity? {
        return when (this) {
            // TRACE has no syslog severity, so callers must handle null.
            TRACE -> null
            DEBUG -> SyslogSeverity.Debug
            INFO -> SyslogSeverity.Informational
            WARN -> SyslogSeverity.Warning
            ERROR -> SyslogSeverity.Error
        }
    }
}
