package standin

import java.io.File
import java.security.KeyStore
import java.util.concurrent.CountDownLatch
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Starts the stand-ins for the servers the app talks to, on this machine: the backend ([Backend]) and
 * the syslog receiver ([SyslogReceiver]). Files are read from `stubs/server` under the working directory
 * (the project's root); host names reach them through `stubs/hosts`.
 */
object StandIns {
    internal val DIR = File("stubs/server")

    /** Password of the stand-in certificate's key store `server.p12` and trust store `trust.p12`. */
    internal const val PASSWORD = "standin"

    /** TLS with the stand-in certificate (SANs for the `study.example` names). */
    internal val sslContext: SSLContext by lazy {
        val keys = KeyStore.getInstance("PKCS12")
        File(DIR, "server.p12").inputStream().use { keys.load(it, PASSWORD.toCharArray()) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(keys, PASSWORD.toCharArray())
        SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
    }

    private var started = false

    /** Starts every stand-in server once per JVM; later calls do nothing. */
    @JvmStatic
    @Synchronized
    fun start() {
        if (started) return
        Backend.start()
        SyslogReceiver.start()
        started = true
    }

    /** Runs the servers beside the app until killed, printing the syslog lines received. */
    @JvmStatic
    fun main(args: Array<String>) {
        SyslogReceiver.echo = true
        start()
        println("stand-ins up: backend on 8443, syslog on 6514")
        CountDownLatch(1).await()
    }
}
