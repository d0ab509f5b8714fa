package app.listeners

import android.view.MotionEvent
import android.view.View
import app.WebViewActivity
import app.view.components.FloatingButton
import app.view.components.TickleTriggerKt
import app.view.frag.InpersonNameFrag
import kotlin.jvm.internal.s_2

/**
 * Touch listener shared by several views; [kind] selects which handler
 * receives the event and what type [target] has.
 */
class TouchDispatcher(
    val kind: Int,
    val target: Any,
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean = when (kind) {
        0 -> {
            val host = target as TapHandler
            if (event.action == MotionEvent.ACTION_UP) {
                // A negative delta, from the clock moving back, also clears the flag.
                val delta = System.currentTimeMillis() - host.lastTapTime
                // Only a tap within 300 ms of the previous one counts as a quick repeat.
                if (delta < 0L || delta > 300L) host.isQuickTap = false
                host.handleTap()
                // Set only after handleTap has read the flag, so the next tap counts as quick
                // unless the 300 ms check clears it.
                host.isQuickTap = true
                host.lastTapTime = System.currentTimeMillis()
            }
            // Returning false leaves the event unconsumed, so the view still handles it.
            false
        }

        1 -> WebViewActivity.onTapTouch(target as WebViewActivity, view, event)
        2 -> FloatingButton.handleTouch(target as FloatingButton, view, event)
        3 -> TickleTriggerKt.onTickleTouch(target as s_2, view, event)
        else -> InpersonNameFrag.handleTouch(target as InpersonNameFrag, view, event)
    }
}
