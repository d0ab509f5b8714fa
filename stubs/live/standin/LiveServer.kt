/*
 * Stand-in for the live room server that the media library talks to (the app fixes its port at 443):
 * it speaks the Wire protocol of stubs/lobster and plays the room and the moderator.
 */
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import lb.lobster.standin.Wire
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/**
 * Rooms are `lblive/<recordingId>`, recordingId `r<N>-<token>`: the study token selects the study's
 * "room" in the backend stand-in's data file. A room without a moderator (or an unknown token) is a
 * self-test: JOIN -> RECORDING. A room with one waits (PARTICIPANT_WAITING, USER_CHANGED), calls
 * (PARTICIPATION_REQUESTED, CALLING), and on an accepted call goes VERIFYING -> RECORDING; a declined
 * call, or one whose participants all left, goes back to waiting; one who joins during a call gets it.
 * Two seconds into recording it sends the optional pushLink,
 * suspiciousFlags, disconnectCode (closes the sessions with that code) and abort (ABORTED). Every room
 * sends HEARTBEAT each second while recording, follows CHANGE_USER pause / resume and ends on
 * END_PARTICIPATION. Any connection answers the bandwidth test; `lblive/none/bwtest` serves only that.
 */
object LiveServer {
    private const val BWTEST = "lblive/none/bwtest"
    private val gson = Gson()
    private val rooms = ConcurrentHashMap<String, Room>()
    private val frames = ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicInteger>>()
    private val received = ConcurrentHashMap<String, MutableList<String>>()
    private var server: ServerSocket? = null
    private var studies = File("stubs/server/studies.json")

    /** Listens on `port`; studies is the backend stand-in's data file. Does nothing once listening. */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(port: Int = 443, studies: File = File("stubs/server/studies.json")) {
        this.studies = studies
        if (server != null) return
        val listener = ServerSocket(port).also { server = it }
        thread(name = "live server", isDaemon = true) {
            while (true) {
                val s = listener.accept()
                thread(name = "live connection", isDaemon = true) { serve(s) }
            }
        }
        Executors.newSingleThreadScheduledExecutor { Thread(it, "live rooms").apply { isDaemon = true } }
            .scheduleAtFixedRate({ rooms.values.forEach { it.tick() } }, 1, 1, TimeUnit.SECONDS)
    }

    /** Video frames received in `room` (e.g. "lblive/r1-selftest"), per track id. */
    @JvmStatic
    fun frames(room: String): Map<String, Int> = frames[room].orEmpty().mapValues { it.value.get() }

    /** The JSON messages received in `room`, in order. */
    @JvmStatic
    fun received(room: String): List<String> = received[room]?.let { synchronized(it) { it.toList() } }.orEmpty()

    private fun serve(s: Socket) = s.use {
        s.tcpNoDelay = true
        val input = DataInputStream(s.getInputStream().buffered())
        val conn = Conn(s, DataOutputStream(s.getOutputStream().buffered()))
        var name = ""
        var room: Room? = null
        try {
            while (true) {
                val (kind, data) = Wire.read(input)
                when (kind) {
                    Wire.ROOM -> {
                        name = String(data)
                        conn.send(Wire.SESSION, UUID.randomUUID().toString().toByteArray())
                    }
                    Wire.JSON -> if (name != BWTEST) {
                        val json = String(data)
                        received.getOrPut(name) { mutableListOf() }.let { synchronized(it) { it += json } }
                        val msg = JsonParser.parseString(json).asJsonObject
                        if (msg["type"]?.asString == "JOIN") {
                            room = rooms.computeIfAbsent(name) { Room(it, studyRoom(it)) }
                            room!!.join(conn, msg)
                        } else {
                            room?.onJson(msg)
                        }
                    }
                    Wire.FRAME -> frames.getOrPut(name) { ConcurrentHashMap() }
                        .getOrPut(DataInputStream(data.inputStream()).readUTF()) { AtomicInteger() }.incrementAndGet()
                    Wire.PING -> conn.send(Wire.PING, data)
                    Wire.UPLOAD -> conn.send(Wire.ACK, ByteArray(0))
                    Wire.DOWNLOAD -> conn.send(Wire.DOWNLOAD, ByteArray(ByteBuffer.wrap(data).int))
                }
            }
        } catch (e: IOException) {
            // the session is gone
        } finally {
            room?.leave(conn)
        }
    }

    /** The "room" object of the study whose token follows the first '-' of the recording id. */
    private fun studyRoom(room: String): JsonObject? {
        val token = room.removePrefix("lblive/").substringAfter('-', "")
        if (token.isEmpty() || !studies.exists()) return null
        return JsonParser.parseString(studies.readText()).asJsonObject
            .getAsJsonObject("studies")?.getAsJsonObject(token)?.getAsJsonObject("room")
    }

    private class Conn(val socket: Socket, val out: DataOutputStream) {
        fun send(kind: Int, data: ByteArray) = try {
            synchronized(out) { Wire.write(out, kind, data) }
        } catch (e: IOException) {
            // the reading side ends the session
        }

        fun json(vararg fields: Pair<String, Any?>) = send(Wire.JSON, gson.toJson(mapOf(*fields)).toByteArray())

        /** Sends CLOSE, then lets the client close the connection. */
        fun close(code: Int, reason: String) {
            val data = ByteArrayOutputStream()
            DataOutputStream(data).run { writeInt(code); writeUTF(reason) }
            send(Wire.CLOSE, data.toByteArray())
            try { socket.shutdownOutput() } catch (e: IOException) {}
        }
    }

    private class Room(val name: String, val config: JsonObject?) {
        val moderator: JsonObject? = config?.getAsJsonObject("moderator")
        val members = mutableSetOf<Conn>()
        var state: String? = null
        var userId = ""
        var ticks = 0
        var time = 0
        var request = 0

        @Synchronized
        fun join(conn: Conn, msg: JsonObject) {
            members += conn
            userId = msg["userID"]?.asString ?: userId
            val current = state
            if (current == null) enter(if (moderator == null) "RECORDING" else "PARTICIPANT_WAITING")
            else conn.json("type" to "ROOM_STATE", "roomState" to mapOf("state" to current))
            if (moderator != null) conn.json(
                "type" to "USER_CHANGED", "userID" to "moderator", "role" to "moderator",
                "cameraVerified" to true, "screenVerified" to false, "microphoneVerified" to true,
                "userInfo" to mapOf("fullName" to moderator["name"]?.asString, "avatar" to moderator["avatar"]?.takeIf { it.isJsonPrimitive }?.asString),
                "capabilities" to mapOf("screenEnabled" to false, "cameraEnabled" to true, "micEnabled" to true,
                    "isOnCommsScreen" to false, "wantCamera" to true),
            )
            // One who joins while the moderator calls gets the call.
            if (current == "CALLING") conn.json("type" to "PARTICIPATION_REQUESTED", "callingUser" to "moderator", "requestID" to request)
        }

        /** A participant's connection closed: a call that no one is left to take ends, and the room waits again. */
        @Synchronized
        fun leave(conn: Conn) {
            members -= conn
            if (members.isEmpty() && state == "CALLING") enter("PARTICIPANT_WAITING")
        }

        @Synchronized
        fun onJson(msg: JsonObject) {
            when (msg["type"]?.asString) {
                "PARTICIPATION_REQUESTED_RESPONSE" -> if (state == "CALLING" && msg["responseID"]?.asInt == request)
                    enter(if (msg["errorCode"]?.asInt == 0) "VERIFYING" else "PARTICIPANT_WAITING")
                "CHANGE_USER" -> {
                    val paused = msg.getAsJsonObject("userState")?.getAsJsonObject("capabilities")?.get("paused")
                    if (paused?.isJsonPrimitive != true) return
                    if (paused.asBoolean && state == "RECORDING") enter("PAUSED")
                    else if (!paused.asBoolean && state == "PAUSED") enter("RECORDING")
                }
                "END_PARTICIPATION" -> if (state != "ENDED" && state != "ABORTED") enter("ENDED")
            }
        }

        private fun broadcast(vararg fields: Pair<String, Any?>) = members.forEach { it.json(*fields) }

        private fun enter(s: String) {
            state = s
            ticks = 0
            broadcast("type" to "ROOM_STATE", "roomState" to mapOf("state" to s))
            if (s == "ENDED" || s == "ABORTED") rooms.remove(name, this)
        }

        /** Runs each second: the moderator's call, verification, heartbeats and the study's events. */
        @Synchronized
        fun tick() {
            ticks++
            when (state) {
                "PARTICIPANT_WAITING" -> if (ticks >= 2 && members.isNotEmpty()) {
                    broadcast("type" to "PARTICIPATION_REQUESTED", "callingUser" to "moderator", "requestID" to ++request)
                    enter("CALLING")
                }
                "VERIFYING" -> enter("RECORDING")
                "RECORDING" -> {
                    broadcast("type" to "HEARTBEAT", "time" to ++time)
                    if (time == 2) events()
                }
            }
        }

        private fun events() {
            config?.get("pushLink")?.let { broadcast("type" to "LINK_PUSHED", "url" to it.asString) }
            config?.get("suspiciousFlags")?.let {
                broadcast("type" to "SUSPICIOUS", "userID" to userId, "flags" to it.asInt)
            }
            config?.get("disconnectCode")?.let { code ->
                members.forEach { it.close(code.asInt, "Closed by the live room") }
                members.clear()
            }
            if (config?.get("abort")?.asBoolean == true) enter("ABORTED")
        }
    }
}
