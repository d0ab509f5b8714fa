/*
 * Landing screen after init. It shows a regular or recruit layout and a welcome message in a
 * bottom sheet, and sends an Ok move for the Inited state. onBind finds the bottom sheet in a
 * child fragment, starts it hidden and wires its close button. drawAppState then decides on each
 * state whether the sheet shows. The expandedInstr field ties the two together: once the user
 * closes the sheet, later redraws keep it hidden.
 */
package app.view.frag

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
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
import app.view.components.setVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.lookback.froop.FStream

open class InitedFrag : BoundFragment() {
    override val viewId = R.layout.inited_frag

    /**
     * null means the user has not touched the sheet. false means the user closed it. Nothing shown
     * here sets it to true.
     */
    private var expandedInstr: Boolean? = null
    private lateinit var bottomSb: BottomSheetBehavior<View>

    private lateinit var containerRecruit: View
    private lateinit var containerRegular: View


    private lateinit var nextButton: Button
    private lateinit var welcomeClose: ImageButton
    private lateinit var welcomeMessage: InstructionsView

    override fun onBind(state: FStream<AppState>) {
        // The sheet's view lives in a child fragment, so this fails if that fragment is missing or
        // has no view yet.
        val bottomSheet = childFragmentManager.findFragmentById(R.id.bottom_sheet)!!.requireView()
        bottomSb = BottomSheetBehavior.from(bottomSheet)
        bottomSb.setState(BottomSheetBehavior.STATE_HIDDEN)


        welcomeMessage = bottomSheet.findViewById(R.id.welcome_message)!!

        welcomeClose = bottomSheet.findViewById(R.id.welcome_close)!!
        welcomeClose.setOnClickListener { collapseInstructions(it) }

        val permissions = requireView().findViewById<TextView>(R.id.required_permissions)!!
        permissions.movementMethod = LinkMovementMethod.getInstance()

        containerRegular = requireView().findViewById(R.id.welcome_regular)
        containerRecruit = requireView().findViewById(R.id.welcome_recruit)

        nextButton = requireView().findViewById(R.id.button_next)!!
        nextButton.setDelayOnClickListener { emitEvent(ServiceIn.Move(MachineState.Inited, Direction.Ok)) }
    }

    private fun collapseInstructions(v: View) {
        bottomSb.setState(BottomSheetBehavior.STATE_HIDDEN)
        expandedInstr = false
    }

    override fun drawAppState(state: AppState) {
        // A missing token counts as a regular participant.
        val isRecruit = state.participateToken?.recruit ?: false
        containerRegular.setVisible(!isRecruit)
        containerRecruit.setVisible(isRecruit)

        // Missing config or messages give an empty string, which after trimming turns the
        // instructions off below.
        val rawMessage = state.config?.participantMessages?.landingPageMessage ?: ""
        val landing = rawMessage.trim()
        val styles = state.config?.participantMessages?.styles ?: ""
        welcomeMessage.load(styles, landing, 0xffffff)
        welcomeMessage.recordingId = state.recordingId ?: ""


        // Elvis binds tighter than &&, so a missing universalLink counts as false. For example:
        // not a recruit, landing "Hi", universalLink true and expandedInstr null give true. After
        // the user closes the sheet, expandedInstr is false and the result is false.
        val showInstructions = !isRecruit && landing != "" &&
            state.participateToken?.universalLink ?: false &&
            (expandedInstr ?: true)


        // Inside the onMain block the check on expandedInstr is repeated. So the sheet expands
        // only while the user has never closed it, and redraws never re-expand it.
        if (showInstructions) onMain { if (expandedInstr == null) bottomSb.setState(BottomSheetBehavior.STATE_EXPANDED) }
        else bottomSb.setState(BottomSheetBehavior.STATE_HIDDEN)
    }
}
