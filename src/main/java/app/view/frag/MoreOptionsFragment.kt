/*
 * Shows a single pause button that emits SetPaused(true) and then TaskMove(TaskDirection.less), in
 * that order.
 */
package app.view.frag

import android.widget.Button

import app.AppState
import app.R
import app.ServiceIn
import app.TaskDirection
import app.view.components.BoundFragment
import app.view.components.setDelayOnClickListener

import io.lookback.froop.FStream

class MoreOptionsFragment: BoundFragment() {
    override val viewId = R.layout.frag_more_options
    private lateinit var pauseButton: Button
    override fun onBind(state: FStream<AppState>) {
        // This is the only onBind among these screens that calls super first.
        super.onBind(state)
        pauseButton = requireView().findViewById(R.id.pause_button)
        pauseButton.setDelayOnClickListener {
            emitEvent(ServiceIn.SetPaused(true))
            emitEvent(ServiceIn.TaskMove(TaskDirection.less))
        }
    }
}
