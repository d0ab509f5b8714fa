/*
 * Shows the aborted screen. Its single button sends a Move from the Aborted state in the Ok
 * direction; onBind never reads the state stream.
 */
package app.view.frag

import android.widget.Button

import app.AppState
import app.Direction
import app.MachineState
import app.R
import app.ServiceIn
import app.view.components.BoundFragment
import app.view.components.setDelayOnClickListener

import io.lookback.froop.FStream

class AbortedFrag : BoundFragment() {

    override val viewId = R.layout.frag_aborted

    lateinit var nextButton: Button

    override fun onBind(state: FStream<AppState>) {

        nextButton = requireView().findViewById(R.id.nextButton)

        // The button is looked up in onBind, so the listener exists only once the view has been
        // created.
        nextButton.setDelayOnClickListener {
            emitEvent(ServiceIn.Move(
                MachineState.Aborted,
                Direction.Ok
            ))
        }
    }


}
