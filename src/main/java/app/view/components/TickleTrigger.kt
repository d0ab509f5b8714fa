/*
 * Detects a touch whose finger path adds up to more than 3000 before lifting. DOWN starts a path,
 * each MOVE adds the straight distance from the last point, and UP resets. For example, 100 moves
 * of 31 each total 3100 and fire the callback.
 */
package app.view.components

import android.view.MotionEvent

class TickleTrigger {
    private var previous: Position? = null
    private var distance = 0.0

    var onTickle: (() -> Unit)? = null

    fun feedMotionEvent(ev: MotionEvent) {
        when (ev.actionMasked and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                previous = ev.position
                distance = 0.0
            }
            MotionEvent.ACTION_MOVE -> {
                // MOVE events after UP or after firing have no start point and are ignored.
                previous?.let { previous ->
                    distance += ev.position.distance(previous)
                    this.previous = ev.position
                    if (distance > 3000.0) {
                        // Clearing previous stops further counting, so the callback fires at most
                        // once per touch, until the next DOWN.
                        this.previous = null
                        onTickle?.invoke()
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                previous = null
                distance = 0.0
            }
        }
    }
}
