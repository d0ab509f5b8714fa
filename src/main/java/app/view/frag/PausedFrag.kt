/*
 * Drives the paused screen: resume sends an unpause event to the service, while end only expands a
 * confirm-end bottom sheet. Cancelling that sheet hides it again, and confirming sends an upload
 * decision.
 */
package app.view.frag

import android.view.View
import android.widget.Button
import app.AppState
import app.R
import app.RecordingDecision
import app.ServiceIn
import app.view.components.BoundFragment
import app.view.components.setDelayOnClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.lookback.froop.FStream

class PausedFrag: BoundFragment() {
    override val viewId: Int = R.layout.frag_paused

    lateinit var end: View
    lateinit var resume: Button

    lateinit var bottomSb: BottomSheetBehavior<View>

    override fun onBind(state: FStream<AppState>) {
        end = requireView().findViewById(R.id.btnEnd)
        end.setDelayOnClickListener {
            // bottomSb is assigned further down in onBind, before any click can run this.
            bottomSb.state = BottomSheetBehavior.STATE_EXPANDED
        }

        resume = requireView().findViewById(R.id.btnResume)
        resume.setDelayOnClickListener {
            emitEvent(ServiceIn.SetPaused(false))
        }


        val confirmEnd = childFragmentManager.findFragmentById(R.id.fragConfirmEnd) as ConfirmEndFragment
        bottomSb = BottomSheetBehavior.from(confirmEnd.requireView())
        // Starts hidden, so the sheet appears only after end is tapped.
        bottomSb.state = BottomSheetBehavior.STATE_HIDDEN
        confirmEnd.onCancel = {
            bottomSb.state = BottomSheetBehavior.STATE_HIDDEN
        }
        confirmEnd.onEnd = {
            emitEvent(ServiceIn.Decision(RecordingDecision.Upload))
        }
    }

}
