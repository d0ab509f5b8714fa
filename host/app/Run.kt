package app

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.system.exitProcess

/**
 * The start: runs the app on its host here, Robolectric, as a person uses it. The first argument,
 * if any, is a link to open; then commands come from standard input, and the screen is printed
 * whenever it changes.
 */
fun main(args: Array<String>) {
    System.setProperty("run.link", args.firstOrNull() ?: "")
    val result = JUnitCore.runClasses(RunSession::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
class RunSession {
    private var shown = ""

    private fun show() {
        Host.step()
        Host.screen().takeIf { it != shown }?.let { shown = it; println(it) }
    }

    @Test
    fun run() {
        // The app's storage is kept here from one run to the next (removing the folder starts from a new device).
        Host.keepStorage(java.io.File("storage"))
        Host.start()
        val link = System.getProperty("run.link")
        if (link.isNullOrEmpty()) Host.launch() else Host.open(link)
        val input = LinkedBlockingQueue<String>()
        // Quit is taken here, whatever the app is doing.
        thread(isDaemon = true) { generateSequence(::readLine).takeWhile { it.trim() != "quit" }.forEach(input::put); exitProcess(0) }
        while (true) {
            show()
            val line = input.poll(200, TimeUnit.MILLISECONDS)?.trim() ?: continue
            val words = line.split(" ", limit = 3)
            try {
                when (words[0]) {
                    "tap" -> Host.tap(words[1])
                    "type" -> Host.type(words[1], words.getOrElse(2) { "" })
                    "drag" -> Host.drag(words[1])
                    "back" -> Host.back()
                    "home" -> Host.home()
                    "icon" -> Host.launch()
                    "lock" -> Host.lock()
                    "unlock" -> Host.unlock()
                    "notification" -> Host.openNotification(words[1].toInt())
                    "scribble" -> Host.scribble()
                    "open" -> Host.open(words[1])
                    "wait" -> repeat(words[1].toInt() * 5) { show(); Thread.sleep(200) }
                    else -> println("commands: tap <id>, type <id> <text>, drag <id>, back, home, icon, lock, unlock, notification <n>, scribble, open <link>, wait <seconds>, quit")
                }
            } catch (e: Exception) {
                println("! $e")
            }
        }
    }
}
