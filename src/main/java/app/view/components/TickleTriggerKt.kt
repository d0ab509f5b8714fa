/*
 * Attaches a TickleTrigger to a view so that onTickle runs when a touch on it travels far enough.
 */
@file:JvmName("TickleTriggerKt")

package app.view.components

import android.annotation.SuppressLint
import android.view.View

@SuppressLint("ClickableViewAccessibility")
fun onTickle(view: View, onTickle: () -> Unit) {
    val trigger = TickleTrigger()
    trigger.onTickle = onTickle

    // Returning true consumes every touch, so the view's own touch and click handling no longer
    // runs.
    view.setOnTouchListener { _, ev -> trigger.feedMotionEvent(ev); true }
}
