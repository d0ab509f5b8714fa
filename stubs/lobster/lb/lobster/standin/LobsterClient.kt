/*
 * Stand-in for the work of the native media library liblobster: the JNI functions of
 * stubs/lobster/lobster.c hand on to LobsterClient, which talks to the live room server (stubs/live)
 * over TCP with the small framed protocol of Wire.
 */
package lb.lobster.standin

import android.media.Image
import lb.lobster.LobsterAPI
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.ByteBuffer
import java.util.Timer
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.schedule
import kotlin.concurrent.thread
import kotlin.math.max

/**
 * The wire: each message is a kind byte, a 4-byte length and that many bytes. The client opens with
 * ROOM (the room name) and the server answers SESSION (a session id); then JSON both ways, FRAME
 * (client to server), PING (echoed), UPLOAD (acknowledged by ACK), DOWNLOAD (a 4-byte size, answered
 * with that many bytes) and CLOSE (server to client: a 4-byte code and a UTF reason).
 */
object Wire {
    const val ROOM = 'R'.code
    const val SESSION = 'S'.code
    const val JSON = 'J'.code
    const val FRAME = 'V'.code
    const val PING = 'P'.code
    const val UPLOAD = 'U'.code
    const val ACK = 'A'.code
    const val DOWNLOAD = 'D'.code
    const val CLOSE = 'C'.code

    fun write(out: DataOutputStream, kind: Int, data: ByteArray) {
        out.writeByte(kind)
        out.writeInt(data.size)
        out.write(data)
        out.flush()
    }

    fun read(input: DataInputStream): Pair<Int, ByteArray> {
        val kind = input.readUnsignedByte()
        val data = ByteArray(input.readInt())
        input.readFully(data)
        return kind to data
    }
}

/**
 * One media session in room `room` of the live server at host:port. start() connects on its own
 * thread and reports connected(sessionId); a lost connection reports disconnected(4000, ...) and
 * reconnects every second; a CLOSE from the server reports its code, and reconnects unless the code is
 * permanent. stop() closes without reporting. Callbacks come from the client's threads, with no lock held.
 */
class LobsterClient(
    private val callbacks: LobsterAPI.ApiCallbacks,
    private val host: String,
    private val port: Int,
    private val room: String,
) {
    @Volatile private var stopped = false
    @Volatile private var socket: Socket? = null
    @Volatile private var out: DataOutputStream? = null
    private val framesSent = AtomicInteger()
    private val vitalsTimer = Timer("lobster vitals", true)

    /** Opens a connection to the room; returns its input and output once the server gave a session id. */
    private fun open(s: Socket): Triple<DataInputStream, DataOutputStream, String> {
        s.connect(InetSocketAddress(host, port), 5000)
        s.tcpNoDelay = true
        val input = DataInputStream(s.getInputStream().buffered())
        val output = DataOutputStream(s.getOutputStream().buffered())
        Wire.write(output, Wire.ROOM, room.toByteArray())
        val (kind, data) = Wire.read(input)
        if (kind != Wire.SESSION) throw IOException("No session from $host:$port")
        return Triple(input, output, String(data))
    }

    private fun log(msg: String) = callbacks.logMsg(0, "lobster", msg, null)

    fun start() {
        thread(name = "lobster $room", isDaemon = true) { run() }
        vitalsTimer.schedule(5000, 5000) {
            if (out != null) callbacks.vitals("""{"room":"$room","framesSent":$framesSent}""")
        }
    }

    private fun run() {
        var connected = false
        while (!stopped) {
            val s = Socket().also { socket = it }
            try {
                val (input, output, sessionId) = open(s)
                if (stopped) return
                out = output
                connected = true
                log("Connected to $host:$port room $room, session $sessionId")
                callbacks.connected(sessionId)
                while (true) {
                    val (kind, data) = Wire.read(input)
                    if (kind == Wire.JSON) {
                        // A native library's thread can't throw into Java: a failed callback is logged.
                        try {
                            callbacks.jsonRecv(String(data))
                        } catch (e: RuntimeException) {
                            log("jsonRecv failed: $e")
                        }
                    } else if (kind == Wire.CLOSE) {
                        val reason = DataInputStream(data.inputStream())
                        val code = reason.readInt()
                        close()
                        connected = false
                        if (stopped) return
                        callbacks.disconnected(code, reason.readUTF())
                        if (code in PERMANENT) return
                        break
                    }
                }
            } catch (e: IOException) {
                close()
                if (stopped) return
                if (connected) callbacks.disconnected(4000, "Connection lost")
                else log("No connection to $host:$port: $e")
                connected = false
            }
            Thread.sleep(1000)
        }
    }

    private fun close() {
        out = null
        socket?.close()
    }

    private fun send(kind: Int, data: ByteArray) {
        val output = out ?: return
        try {
            synchronized(output) { Wire.write(output, kind, data) }
        } catch (e: IOException) {
            // The reading thread sees the loss and reports it.
        }
    }

    fun stop() {
        stopped = true
        vitalsTimer.cancel()
        close()
    }

    fun jsonSend(json: String) {
        if (out == null) log("Not connected, not sent: $json")
        send(Wire.JSON, json.toByteArray())
    }

    /** Copies the image's planes at once (the caller closes it on return) and sends the frame. */
    fun videoSend(trackId: String, hostTime: Long, rotation: Int, image: Image) {
        val frame = ByteArrayOutputStream()
        DataOutputStream(frame).run {
            writeUTF(trackId)
            writeLong(hostTime)
            writeInt(rotation)
            writeInt(image.format)
            writeInt(image.width)
            writeInt(image.height)
            // Images from Robolectric's image readers carry no pixel planes.
            for (plane in runCatching { image.planes }.getOrDefault(emptyArray())) {
                val buffer = plane.buffer.duplicate()
                writeInt(plane.rowStride)
                writeInt(plane.pixelStride)
                writeInt(buffer.remaining())
                write(ByteArray(buffer.remaining()).also { buffer.get(it) })
            }
        }
        send(Wire.FRAME, frame.toByteArray())
        framesSent.incrementAndGet()
    }

    /**
     * Measures, once a second for `seconds` seconds on a connection of its own, round trips (five
     * pings) and the time to send and to receive 1 MB; reports each round with done=false, then the
     * last throughput and the extreme round trips with done=true.
     */
    fun bwTest(seconds: Long) {
        thread(name = "lobster bwtest", isDaemon = true) { measure(seconds) }
    }

    private fun measure(seconds: Long) {
        var rttMin = 0f
        var rttMax = 0f
        var up = 0f
        var down = 0f
        try {
            Socket().use { s ->
                val (input, output) = open(s)
                fun expect(kind: Int) = Wire.read(input).also { if (it.first != kind) throw IOException("Unexpected ${it.first}") }
                fun since(t: Long) = max(System.nanoTime() - t, 1L) / 1e9f
                val chunk = ByteArray(64 * 1024)
                val end = System.nanoTime() + seconds * 1_000_000_000
                while (!stopped && System.nanoTime() < end) {
                    val round = System.nanoTime()
                    repeat(5) {
                        val t = System.nanoTime()
                        Wire.write(output, Wire.PING, ByteArray(8))
                        expect(Wire.PING)
                        val rtt = since(t)
                        rttMin = if (rttMin == 0f) rtt else minOf(rttMin, rtt)
                        rttMax = max(rttMax, rtt)
                    }
                    var t = System.nanoTime()
                    repeat(16) { Wire.write(output, Wire.UPLOAD, chunk) }
                    repeat(16) { expect(Wire.ACK) }
                    up = 8f * 16 * chunk.size / since(t)
                    t = System.nanoTime()
                    Wire.write(output, Wire.DOWNLOAD, ByteBuffer.allocate(4).putInt(16 * chunk.size).array())
                    down = 8f * expect(Wire.DOWNLOAD).second.size / since(t)
                    callbacks.bwTestResults(rttMin, rttMax, up, down, false)
                    Thread.sleep(max(0L, 1000 - (System.nanoTime() - round) / 1_000_000))
                }
            }
        } catch (e: IOException) {
            log("Bandwidth test failed: $e")
        }
        if (!stopped) callbacks.bwTestResults(rttMin, rttMax, up, down, true)
    }

    companion object {
        /** Codes after which the session is not retried. */
        val PERMANENT = setOf(4002, 4006, 4008, 4009, 4022, 4023, 4025, 4028, 4031, 4700)
    }
}
