/*
 * Waiting screen whose only control asks, through emitEvent, for the StopResume end dialog.
 */
package app.view.frag

import android.widget.Button

import app.AppState
import app.EndDialog
import app.R
import app.ServiceIn
import app.view.components.BoundFragment
import app.view.components.setDelayOnClickListener

import io.lookback.froop.FStream

open class ParticipantWaitingFrag : BoundFragment() {
    override val viewId = R.layout.frag_participant_waiting
    lateinit var goBack: Button
    override fun onBind(state: FStream<AppState>) {
        goBack = requireView().findViewById(R.id.leave_room)
        // It only requests the dialog; MediaFrag's drawAppState is what opens one.
        goBack.setDelayOnClickListener { emitEvent(ServiceIn.ShowEndDialog(EndDialog.StopResume)) }
    }
}
