/*
 * Shows the end screen. Done emits an Ok Move from Ended, and a bottom sheet hosted by a child
 * fragment shows the configured final message. Every state reloads the message. The sheet is
 * auto-expanded only while expandedInstr is null, and once the user closes it, expandedInstr stays
 * false and the sheet stays hidden.
 */
package app.view.frag

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import app.AppState
import app.Direction
import app.MachineState
import app.R
import app.ServiceIn
import app.recordingId
import app.onMain
import app.view.components.BoundFragment
import app.view.components.InstructionsView
import app.view.components.setDelayOnClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.lookback.froop.FStream

class EndedFrag: BoundFragment() {

    override val viewId = R.layout.view_ended

    private lateinit var bottomSb    : BottomSheetBehavior<View>
    private lateinit var finalMessage: InstructionsView
    private lateinit var finalClose  : ImageButton
    private var expandedInstr        : Boolean? = null

    lateinit var done : Button

    override fun drawAppState(state: AppState) {
        val instr = state.config?.participantMessages
        // A missing config or message list yields an empty message, which takes the hide branch
        // below.
        val md = (instr?.finalMessage ?: "").trim()
        val style = instr?.styles ?: ""
        finalMessage.recordingId = state.recordingId ?: ""
        finalMessage.load(style, md, 0xFFFFFF)

        if(md != "" && expandedInstr != false) {
            // only auto-expand while the sheet has not been toggled yet
            onMain {
                if(expandedInstr == null) bottomSb.state = BottomSheetBehavior.STATE_EXPANDED
            }
        } else {
            bottomSb.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    override fun onBind(state: FStream<AppState>) {

        done = requireView().findViewById(R.id.done)

        done.setDelayOnClickListener {
            emitEvent(ServiceIn.Move(MachineState.Ended, Direction.Ok))
        }

        // The !! throws if the child sheet fragment is absent, and requireView throws if that
        // fragment has no view yet.
        val frag = childFragmentManager.findFragmentById(R.id.final_sheet)!!
        val sheet = frag.requireView()

        bottomSb = BottomSheetBehavior.from(sheet)
        // Starts hidden until drawAppState decides from the message.
        bottomSb.state = BottomSheetBehavior.STATE_HIDDEN

        finalMessage = sheet.findViewById(R.id.final_message)

        finalClose = sheet.findViewById(R.id.final_close)

        finalClose.setOnClickListener {
            bottomSb.state = BottomSheetBehavior.STATE_HIDDEN
            // Records the user's close, so later states with a message still take the hide branch.
            expandedInstr = false
        }
    }
}
