package app.driver

import app.appScope

import io.lookback.froop.FSink
import io.lookback.froop.FStream

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Turns SetTimeout and CancelTimeout commands into FiredTimer events, keyed by timer name.
 */
fun TimeoutDriver(out: FStream<TimeoutOut>): FStream<TimeoutIn> {
	val inSink = FSink<TimeoutIn>()
	val timers = HashMap<String, Job>()
	out.subscribe {
		if (it is TimeoutOut.SetTimeout) {
			val timerJob = appScope.launch {
				delay(it.delayMillis)
				// Removed before emitting, so a later cancel finds nothing.
				timers.remove(it.timer)
				inSink.update(TimeoutIn.FiredTimer(it.timer))
			}
			// A timer set again under the same name replaces the earlier one, which is cancelled.
			timers.put(it.timer, timerJob)?.cancel()
		} else if (it is TimeoutOut.CancelTimeout) {
			val timerJob = timers.remove(it.timer)
			timerJob?.cancel()
		}
	}
	return inSink.stream()
}
