package standin

import java.net.InetAddress
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.SSLServerSocket
import kotlin.concurrent.thread

/**
 * Stands in for the syslog receiver the app's logger ships to (`syslog.study.example:6514`, TLS):
 * reads newline-terminated syslog lines (RFC 5424 text) and keeps them in memory.
 */
object SyslogReceiver {
    private val received = CopyOnWriteArrayList<String>()

    /** Prints each line to stdout as well (set by [StandIns.main]). */
    @Volatile var echo = false

    /** The lines received so far, oldest first. */
    @JvmStatic
    fun lines(): List<String> = received.toList()

    internal fun start() {
        val server = StandIns.sslContext.serverSocketFactory
            .createServerSocket(6514, 50, InetAddress.getLoopbackAddress()) as SSLServerSocket
        thread(isDaemon = true, name = "syslog-accept") {
            while (true) {
                val socket = server.accept()
                thread(isDaemon = true, name = "syslog-conn") { read(socket) }
            }
        }
    }

    private fun read(socket: Socket) = socket.use {
        try {
            it.getInputStream().bufferedReader().forEachLine { line ->
                received.add(line)
                if (echo) println("syslog: $line")
            }
        } catch (e: java.io.IOException) {
            // The logger went away mid-line; what arrived before is kept.
        }
    }
}
