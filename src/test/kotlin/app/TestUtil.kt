package app

import android.net.Uri
import android.os.Looper
import app.driver.saveSerializableFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import standin.StandIns

/**
 * Runs the main looper and waits, up to [seconds], until [cond] holds.
 */
fun waitFor(seconds: Int = 20, what: String = "condition", cond: () -> Boolean) {
    val until = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        Thread.sleep(20)
    }
    fail("Timed out waiting for $what\n${Host.screen()}")
}

fun waitForState(state: MachineState, seconds: Int = 20) =
    waitFor(seconds, "state $state (at ${Host.state?.state})") { Host.step(); Host.state?.state == state }

/** Asserts that the screen shows each of [texts], waiting for them as [waitFor] does. */
fun assertScreen(vararg texts: String) =
    waitFor(what = texts.joinToString(prefix = "screen to show ")) { Host.step(); Host.screen().let { s -> texts.all(s::contains) } }

/** Waits, as [waitFor] does, until a person could tap or type into [id]. */
fun reach(id: String) = waitFor(what = "$id to reach") { Host.step(); Host.whyNot(id) == null }

fun tap(id: String) = reach(id).also { Host.tap(id) }

fun type(id: String, text: String) = reach(id).also { Host.type(id, text) }

/** Drags the overlay bubble onto [onto] once both show. */
fun drag(onto: String) {
    reach("bubble")
    reach(onto)
    Host.drag(onto)
}

/** From the Capture screen through media and the bubble tutorial, as a participant does. */
fun onboard() {
    type("name", "Ann")
    type("email", "ann@example.org")
    tap("next")
    val media = if (Host.state?.config?.cameraRequirement == MediaRequirement.Enabled) listOf("mic", "cam", "scr") else listOf("mic", "scr")
    media.forEach { tap(it); allowIfAsked(it) }
    tap("next")
    waitFor(what = "the bubble tutorial") { Host.step(); Host.find("request_perms") != null || Host.bubble != null }
    if (Host.find("request_perms") != null) tap("request_perms")
    // Allows the overlay prompt, and on a busy machine the one the app can ask once more before the
    // first answer reaches it.
    waitFor(what = "the bubble") {
        Host.step()
        if (Host.prompt != null) Host.tap("allow")
        Host.state?.overlayPermission == Permission.Allowed && Host.bubble != null && Host.prompt == null
    }
    drag("target")
    tap("target")
}

/** Opens [link] and takes part up to [state]. */
fun takePart(link: String, state: MachineState) {
    Host.open(link)
    waitForState(MachineState.Inited)
    tap("button_next")
    tap("button_next")
    onboard()
    waitForState(state)
}

/** A session of the self-test study the app saved while recording, as a restart finds it. */
fun saveRecentSession(endReason: MainServiceEndReason): RecordingConfig {
    StandIns.start()
    val token = participateTokenOf(Uri.parse("https://participate.study.example:8443/selftest"), universalLink = true)!!
        .copy(confParticipate = ConfParticipate("production", "live.study.example", "graph.study.example:8443", null, HostPort("syslog.study.example", "6514")))
    val config = runBlocking { initRecording(token.graph, "init", InitRecordingInput("selftest", null, null, false)) }.initRecording
    saveSerializableFile(dataFilePath("appState.json").path,
        AppState(state = MachineState.Recording, participateToken = token, config = config, userId = "u1", mainServiceEndReason = endReason))
    return config
}

/** Allows the system prompt that tapping [media] brings up: screen capture always asks, the others once. */
fun allowIfAsked(media: String) {
    val granted = when (media) { "mic" -> Host.state?.micPermission; "cam" -> Host.state?.camPermission; else -> null }
    if (granted?.isAllowed != true) tap("allow")
}
