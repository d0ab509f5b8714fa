/*
 * Fills the body and button text of the next-task confirmation from the guided task state. It
 * picks the scenario strings when isScenario is true and the practice strings otherwise.
 */
package app.view.frag

import android.widget.Button
import android.widget.TextView
import app.AppState
import app.R
import app.view.components.BoundFragment

class ConfirmNextTaskFragment : BoundFragment() {
    override val viewId: Int = R.layout.component_confirm_next_task

    override fun drawAppState(state: AppState) {
        super.drawAppState(state)
        // States can arrive while no view exists; returning here keeps requireView from throwing.
        if(view == null) return
        requireView()
            .findViewById<TextView>(R.id.body)
            .setText(when (state.guidedTaskState.isScenario) {
                true -> R.string.component_confirm_next_task_wait_scenario
                false -> R.string.component_confirm_next_task_wait_practice
            })
        requireView()
            .findViewById<Button>(R.id.btn_take_note)
            .setText(when (state.guidedTaskState.isScenario) {
                true -> R.string.component_confirm_next_task_button_scenario
                false -> R.string.component_confirm_next_task_button_practice
            })
    }
}
