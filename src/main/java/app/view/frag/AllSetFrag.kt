/*
 * Drives the setup screen that teaches the floating bubble. drawAppState picks the instruction
 * text, the target image and arrow versus great-job views from the bubble instruction mode. It
 * hides the header and body where great-job overlaps them, and reports a hit when the dragged
 * bubble is vertically near the target. onBind must run first, since it looks up every view and
 * wires the clicks. instrMode, copied on each draw, is what the target click handler reads.
 */
package app.view.frag

import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import app.AndroidApp
import app.AppState
import app.BubbleInstructionMode
import app.Direction
import app.MachineState
import app.MediaKind
import app.Permission
import app.R
import app.ServiceIn
import app.view.components.BoundFragment
import app.view.components.getGone
import app.view.components.setDelayOnClickListener
import app.view.components.setGone
import app.view.components.setVisible

import io.lookback.froop.FStream

import kotlin.math.abs

class AllSetFrag : BoundFragment() {

    override val viewId = R.layout.frag_all_set

    lateinit var arrow: View
    lateinit var target: AppCompatImageView
    lateinit var instructions: TextView

    lateinit var header: View
    lateinit var body: View
    lateinit var greatJob: View

    lateinit var bubblePerms: View
    lateinit var requestPerms: Button

    var instrMode = BubbleInstructionMode.DragToTarget

    /**
     * Compares the two views' visible rectangles in screen coordinates; rect1 is only scratch
     * because intersect overwrites it with the overlap.
     */
    private fun isColliding(view1: View, view2: View): Boolean {

        val rect1 = Rect()
        val rect2 = Rect()

        view1.getGlobalVisibleRect(rect1)
        view2.getGlobalVisibleRect(rect2)

        return rect1.intersect(rect2)
    }

    override fun drawAppState(state: AppState) {

        // The permission bubble shows for any overlay permission value other than Allowed.
        bubblePerms.setVisible(state.overlayPermission != Permission.Allowed)

        // Kept so the target click handler, which runs outside drawAppState, knows the current
        // mode.
        instrMode = state.bubbleInstructionMode

        instructions.text = when(state.bubbleInstructionMode) {
            BubbleInstructionMode.DragToTarget -> i18n(R.string.SETUP_ALL_TAP_INSTR_ORIGINAL)
            BubbleInstructionMode.TapBubble -> i18n(R.string.SETUP_ALL_TAP_INSTR)
        }

        // In TapBubble mode the arrow hides, great-job shows, and header or body hide only if they
        // overlap it; in DragToTarget all of them stay visible.
        val great = state.bubbleInstructionMode == BubbleInstructionMode.TapBubble
        arrow.setGone(great)
        greatJob.setGone(!great)
        header.setGone(great && isColliding(greatJob, header))
        body.setGone(great && isColliding(greatJob, body))


        target.setImageResource(when(state.bubbleInstructionMode) {
            BubbleInstructionMode.DragToTarget -> R.drawable.bubble_target
            BubbleInstructionMode.TapBubble -> R.drawable.target
        })
        (target.drawable as? Animatable)?.start()

        if (
                state.state == MachineState.AllSet
                && state.showingBubble
                && state.bubblePosition != null
                && state.bubbleInstructionMode == BubbleInstructionMode.DragToTarget
        ) {
            // Both Y values are divided by density so the 30 threshold is density-independent: at
            // density 2.0, a target at 600 and a bubble at 640 give 300 and 320, a diff of 20,
            // which counts as a hit.
            val density = AndroidApp.appContext.resources.displayMetrics.density
            val loc = IntArray(2)
            target.getLocationOnScreen(loc)
            val targetY = loc[1] / density
            val bubbleY = state.bubblePosition.fy / density
            val diff = abs(targetY - bubbleY)
            if (diff < 30f) {
                // Emitted on every draw that meets all four conditions and the distance check.
                emitEvent(ServiceIn.BubbleHitTarget(true))
            }
        }

    }

    override fun onBind(state: FStream<AppState>) {

        bubblePerms = requireView().findViewById(R.id.bubble_perms)
        requestPerms = requireView().findViewById(R.id.request_perms)
        arrow = requireView().findViewById(R.id.arrow)
        greatJob = requireView().findViewById(R.id.great_job)
        target = requireView().findViewById(R.id.target)
        instructions = requireView().findViewById(R.id.instructions)
        header = requireView().findViewById(R.id.header)
        body = requireView().findViewById(R.id.body)

        requestPerms.setDelayOnClickListener {
            emitEvent(ServiceIn.ToggleMedia(MediaKind.Overlay, true))
        }

        // Tapping the target advances from AllSet only in TapBubble mode; in DragToTarget the
        // click does nothing.
        target.setDelayOnClickListener {
            when(instrMode) {
                BubbleInstructionMode.DragToTarget -> {}
                BubbleInstructionMode.TapBubble -> {
                    emitEvent(ServiceIn.Move(
                        MachineState.AllSet,
                        Direction.Ok
                    ))
                }
            }

        }

        // Re-checks overlap after each layout pass, when positions are real. A view already gone
        // stays gone, so this listener only hides header and body; only drawAppState shows them
        // again.
        requireView().viewTreeObserver.addOnGlobalLayoutListener {
            val great = !greatJob.getGone()
            header.setGone(header.getGone() || great && isColliding(greatJob, header))
            body.setGone(body.getGone() || great && isColliding(greatJob, body))
        }
    }

}
