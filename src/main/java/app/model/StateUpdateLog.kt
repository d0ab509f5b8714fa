/*
 * Logs each state update as it passes and then returns it unchanged, so it can sit inline in a
 * chain of updates. An update that is evaluated on the main thread, and whose
 * isSupposedToBeMainThread is false, gets an extra INFO line.
 */
package app.model

import android.os.Looper
import android.util.Log

import app.StateUpdate
import app.lib.LogLevel
import app.lib.log
import app.lib.stackTraceRows
import app.lib.wellKnown

object StateUpdateLog : (StateUpdate) -> StateUpdate {
  override fun invoke(it: StateUpdate): StateUpdate {
    if (Looper.getMainLooper().thread == Thread.currentThread() && !it.isSupposedToBeMainThread()) {
      log(LogLevel.INFO, "Reactive tree evaluated on UI thread: ${it::class.java.name}", wellKnown())
    }
    when (it) {
      is StateUpdate.MachineStateUpdate -> {
        log(LogLevel.INFO, "State: ${it.v}", wellKnown())
      }
      is StateUpdate.FailureUpdate -> {
        // Failures are logged at WARN, with the cause's message and stackTraceRows(10) attached as
        // JSON, and the whole cause also goes to Log.v under PARTICIPATE.
        log(LogLevel.WARN, "Failure ${it.v.message}",
          wellKnown(), CauseJson(it.v.cause?.message, it.v.cause?.stackTraceRows(10)))
        if (it.v.cause != null) {
          Log.v("PARTICIPATE", "Failure", it.v.cause)
        }
      }
      else -> {
        // Every other kind of update is logged at TRACE, so only state changes and failures appear
        // at the higher levels.
        log(LogLevel.TRACE, "update $it", wellKnown())
      }
    }
    return it
  }
}
