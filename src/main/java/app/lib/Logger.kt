package app.lib

import android.util.Log
import app.HostPort
import java.io.Serializable
import java.io.Writer
import java.net.Socket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.LinkedBlockingDeque
import javax.net.ssl.SSLSocketFactory
import kotlin.concurrent.thread

/**
 * rawValue is the numeric syslog severity code.
 */
enum class SyslogSeverity(val rawValue: Int) : Serializable {
    Error(3),
    Warning(4),
    Informational(6),
    Debug(7)
}

val logNameSpace: String = "android"

@Volatile
var wellKnownUserId: String? = null
@Volatile
var wellKnownRecordingId: String? = null
@Volatile
var wellKnownSessionId: String? = null

fun wellKnown(): WellKnown = WellKnown(wellKnownRecordingId, wellKnownSessionId, wellKnownUserId)

/** Messages wait here from preinitLogger() on, until initLogger() names the syslog host they ship to. */
private val queue = LinkedBlockingDeque<SyslogMessage>(10_000)
@Volatile
private var queueing = false
@Volatile
private var logSyslog: HostPort? = null
@Volatile
private var logEnv: String? = null
@Volatile
private var logApp: String? = null
private var shipper: Thread? = null

fun preinitLogger() {
    queueing = true
}

/**
 * Points the queue at [syslog]; the shipping thread starts on the first call.
 */
@Synchronized
fun initLogger(syslog: HostPort, env: String, app: String) {
    logEnv = env
    logApp = app
    logSyslog = syslog
    if (shipper == null) shipper = thread(isDaemon = true, name = "syslog") { ship() }
}

/**
 * Waits, a few seconds at most, for the queued messages to be shipped.
 */
fun waitForLogEnd() {
    val until = System.currentTimeMillis() + 3000
    while (shipper != null && queue.isNotEmpty() && System.currentTimeMillis() < until) Thread.sleep(50)
}

fun log(level: LogLevel, msg: String, wk: WellKnown? = null, data: Any? = null) =
    logDataJson(level, logNameSpace, msg, wk ?: wellKnown(), data)

/**
 * [data] is a JSON string (from the media library) or an object to encode. Every line goes to
 * logcat unless [echo] is false; lines with a syslog severity are queued for shipping.
 */
fun logDataJson(level: LogLevel, namespace: String, msg: String, wk: WellKnown, data: Any?, echo: Boolean = true) {
    val json = if (data == null || data is String) data else tryOr(data.toString()) { gson.toJson(data) }
    val text = if (json == null) msg else "$msg $json"
    if (echo) Log.println(if (level == LogLevel.TRACE) Log.VERBOSE else level.ordinal + 2, namespace, text)
    val severity = level.toSeverity() ?: return
    if (!queueing) return
    val tags = listOfNotNull(
        wk.recordingId?.let { "recordingId" to it },
        wk.sessionId?.let { "sessionId" to it },
        wk.userId?.let { "userId" to it },
        logEnv?.let { "env" to it }).toMap()
    queue.offer(SyslogMessage(SyslogFacility.User, severity, text, androidModelName.replace(' ', '_'), Date(),
        namespace, logApp, null, null, tags))
}

/**
 * An analytics event, shipped through the same pipe as the log lines.
 */
fun track(event: String, wk: WellKnown, data: Any?) = logDataJson(LogLevel.INFO, "analytics", event, wk, data)

/** RFC 5424 text, one line. */
private fun SyslogMessage.line(): String {
    val ts = timestamp?.let { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ROOT).format(it) } ?: "-"
    val sd = tags?.takeIf { it.isNotEmpty() }?.entries?.joinToString(" ", "[meta ", "]") {
        "${it.key}=\"${it.value.replace(Regex("[\"\\\\\\]]")) { m -> "\\" + m.value }}\""
    } ?: "-"
    return "<${facility.rawValue * 8 + severity.rawValue}>1 $ts ${hostname ?: "-"} ${appName ?: "-"} ${pid ?: "-"} " +
        "${msgId ?: "-"} $sd ${message.replace('\n', ' ')}\n"
}

/** Ships queued messages over TLS to the current syslog host, reconnecting when it changes or fails. */
private fun ship() {
    var socket: Socket? = null
    var writer: Writer? = null
    var connectedTo: HostPort? = null
    while (true) {
        val msg = queue.take()
        try {
            val target = logSyslog!!
            if (target != connectedTo || writer == null) {
                socket?.close()
                socket = SSLSocketFactory.getDefault().createSocket(target.host, target.port.toInt())
                writer = socket.getOutputStream().bufferedWriter()
                connectedTo = target
            }
            writer.write(msg.line())
            if (queue.isEmpty()) writer.flush()
        } catch (e: Exception) {
            Log.w(logNameSpace, "syslog: $e")
            queue.offerFirst(msg)
            writer = null
            Thread.sleep(1000)
        }
    }
}
