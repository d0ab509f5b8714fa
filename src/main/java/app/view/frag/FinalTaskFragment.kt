/*
 * Final task screen: once BoundFragment binds the app state stream, two buttons feed events back
 * into it. One moves to the previous task; the other sends the decision to upload the recording.
 */
package app.view.frag

import android.view.View
import app.AppState
import app.R
import app.RecordingDecision
import app.ServiceIn
import app.TaskDirection
import app.view.components.BoundFragment
import app.view.components.setDelayOnClickListener
import io.lookback.froop.FStream

class FinalTaskFragment : BoundFragment() {
    override val viewId = R.layout.second_task_fragment


    override fun onBind(state: FStream<AppState>) {
        super.onBind(state)

        val prev = requireView().findViewById<View>(R.id.task_btn_prev)!!
        prev.setDelayOnClickListener { emitEvent(ServiceIn.TaskMove(TaskDirection.prev)) }

        val upload = requireView().findViewById<View>(R.id.task_btn_submit)!!
        // The submit button sends an upload decision rather than a task move, so this screen has
        // no "next" step.
        upload.setDelayOnClickListener { emitEvent(ServiceIn.Decision(RecordingDecision.Upload)) }
    }
}
