/*
 * Shows a resume prompt whose two buttons emit ServiceIn.DoResume events, with false for cancel
 * and true for resume.
 */
package app.view.frag

import android.widget.Button
import android.widget.TextView

import app.AppState
import app.R
import app.ServiceIn
import app.TextViewUtils
import app.view.components.BoundFragment
import app.view.components.setDelayOnClickListener

import io.lookback.froop.FStream

class ResumeFrag : BoundFragment() {
    override val viewId = R.layout.resume_frag

    lateinit var cancel: TextView
    lateinit var resume: Button

    override fun onBind(state: FStream<AppState>) {
        cancel = requireView().findViewById(R.id.cancel)
        resume = requireView().findViewById(R.id.resume)
        // Neither listener changes local state; the choice is handed on only through the emitted
        // event.
        cancel.setDelayOnClickListener {
            emitEvent(ServiceIn.DoResume(false))
        }

        resume.setDelayOnClickListener {
            emitEvent(ServiceIn.DoResume(true))
        }

        val resumeTitle = requireView().findViewById<TextView>(R.id.resume_title)
        // The title's margins are set by TextViewUtils from the fragment's resources.
        TextViewUtils.dynamicMargins(resumeTitle, resources)
    }
}
