package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Stands in for the study backend (HTTPS, port 8443): `GET https://conf-participate.study.example:8443`
 * (the connection settings) and `POST https://graph.study.example:8443/graphql` (the GraphQL operations
 * the app sends). Answers from the study links of `studies.json` and from what it was sent.
 */
object Backend {
    /** One recording session, opened by initRecording or initRecruit, with what the app sent for it. */
    class Session(val token: String, val recordingSessionToken: String, val recordingId: String) {
        /** saveCaptureDetails' input: recordingSessionToken, participantEmail, participantName. */
        @Volatile var details: JsonObject? = null

        /** recordingReady's input: recordingName, recordingStyle, live, moderated, tasks, ... */
        @Volatile var ready: JsonObject? = null

        /** completeRecruit was called. */
        @Volatile var recruitCompleted = false

        /** submitTaskResponses' responses (stepId, time, skipped, ...), in arrival order. */
        val taskResponses = CopyOnWriteArrayList<JsonObject>()
    }

    private class GqlFailure(message: String, val code: String?) : Exception(message)

    private lateinit var data: JsonObject
    private val counter = AtomicInteger()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val order = CopyOnWriteArrayList<Session>()

    /** The sessions opened for a study token, oldest first. */
    @JvmStatic
    fun sessionsOf(token: String): List<Session> = order.filter { it.token == token }

    /** The session of a recordingSessionToken, if one was opened. */
    @JvmStatic
    fun session(recordingSessionToken: String): Session? = sessions[recordingSessionToken]

    /** The file that keeps the sessions from one run to the next, as the backend outlives the app's process; null keeps none. */
    @Volatile var kept: File? = null

    internal fun start() {
        data = JsonParser.parseString(File(StandIns.DIR, "studies.json").readText()).asJsonObject
        kept?.takeIf { it.exists() }?.let { Gson().fromJson(it.readText(), Array<Session>::class.java) }?.forEach {
            sessions[it.recordingSessionToken] = it
            order.add(it)
        }
        counter.set(order.size)
        val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 8443), 0)
        server.httpsConfigurator = HttpsConfigurator(StandIns.sslContext)
        server.executor = Executors.newCachedThreadPool { Thread(it, "backend").apply { isDaemon = true } }
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    private fun handle(ex: HttpExchange) {
        val (status, reply) = when {
            ex.requestMethod == "GET" && ex.requestURI.path == "/" -> 200 to data["conf"]
            ex.requestMethod == "POST" && ex.requestURI.path == "/graphql" -> 200 to try {
                graphql(JsonParser.parseString(ex.requestBody.reader().readText()).asJsonObject).also { save() }
            } catch (e: GqlFailure) {
                val error = JsonObject().apply {
                    addProperty("message", e.message)
                    add("extensions", JsonObject().apply { addProperty("code", e.code) })
                }
                JsonObject().apply { add("data", JsonNull.INSTANCE); add("errors", JsonArray().apply { add(error) }) }
            }
            else -> 404 to JsonObject()
        }
        val bytes = reply.toString().toByteArray()
        ex.responseHeaders.add("content-type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    @Synchronized
    private fun save() {
        kept?.writeText(Gson().toJson(order))
    }

    private operator fun JsonElement.get(name: String): JsonElement? = asJsonObject[name]?.takeUnless { it.isJsonNull }

    /** Runs the operation named by the query's first field on `variables.var1` / `var2`. */
    private fun graphql(body: JsonObject): JsonObject {
        val field = Regex("""\{\s*(\w+)""").find(body["query"].asString)?.groupValues?.get(1)
        val var1 = body["variables"]?.get("var1") ?: throw GqlFailure("var1 missing", null)
        val result: JsonElement = when (field) {
            "initRecording" -> open(var1["participateToken"]?.asString, "participate")
            "initRecruit" -> open(var1["recruitToken"]?.asString, "recruit")
            "resumeRecording" -> JsonObject().apply { add("recordingConfig", config(sessionOf(var1))) }
            "saveCaptureDetails" -> JsonPrimitive(true).also { sessionOf(var1["recordingSessionToken"]).details = var1.asJsonObject }
            "recordingReady" -> sessionOf(var1["recordingSessionToken"]).let {
                it.ready = var1.asJsonObject
                JsonObject().apply { addProperty("recordingId", it.recordingId) }
            }
            "completeRecruit" -> JsonPrimitive(true).also { sessionOf(var1).recruitCompleted = true }
            "submitTaskResponses" -> JsonPrimitive(true).also {
                val var2 = body["variables"]!!["var2"] ?: throw GqlFailure("var2 missing", null)
                val list = sessionOf(var1).taskResponses
                if (var2.isJsonArray) var2.asJsonArray.forEach { list.add(it.asJsonObject) } else list.add(var2.asJsonObject)
            }
            else -> throw GqlFailure("Unknown operation: $field", null)
        }
        return JsonObject().apply { add("data", JsonObject().apply { add(field, result) }) }
    }

    /** Opens a session for a study link of [kind], failing as the data file says. */
    private fun open(token: String?, kind: String): JsonObject {
        val study = token?.let { data["studies"]?.get(it) }?.takeIf { it["kind"]?.asString == kind }
            ?: throw GqlFailure("Unknown $kind token: $token", "UnknownParticipateToken")
        study["error"]?.let { throw GqlFailure("This link can no longer be used ($token)", it.asString) }
        val n = counter.incrementAndGet()
        val session = Session(token, UUID.randomUUID().toString(), "r$n-$token")
        sessions[session.recordingSessionToken] = session
        order.add(session)
        return config(session)
    }

    private fun sessionOf(token: JsonElement?): Session = token?.asString?.let { sessions[it] }
        ?: throw GqlFailure("Unknown recording session: ${token?.asString}", "UnknownRecordingSession")

    /** The RecordingConfig of a session: the study's `config` with the session's token and id. */
    private fun config(session: Session): JsonObject {
        val config = data["studies"]!![session.token]!!["config"]?.asJsonObject?.deepCopy() ?: JsonObject()
        config.addProperty("recordingSessionToken", session.recordingSessionToken)
        config.addProperty("recordingId", session.recordingId)
        if (!config.has("locale")) config.addProperty("locale", "en_US")
        return config
    }
}
