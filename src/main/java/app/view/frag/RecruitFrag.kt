/*
 * Shows the recruit screen, switching between a booking message with a book button and a recruiter
 * message based on whether the config has a scheduling link.
 */
package app.view.frag

import android.view.View
import android.widget.Button
import android.widget.TextView

import app.AppState
import app.R
import app.view.components.BoundFragment
import app.view.components.setVisible

import io.lookback.froop.FStream

class RecruitFrag : BoundFragment() {
    override val viewId = R.layout.recruit_frag

    lateinit var body: TextView
    lateinit var bodyRecruiter: View
    lateinit var bookButton: Button

    /**
     * Uses the views that onBind assigns, so it must run after binding; a missing config counts as
     * having no scheduling link.
     */
    override fun drawAppState(state: AppState) {
        val schedulingLink = state.config?.schedulingLink
        val hasScheduling = schedulingLink != null
        // Opposite flags keep the recruiter body and the book button inverse: with a link only the
        // button is shown, without one only the recruiter body.
        bodyRecruiter.setVisible(!hasScheduling)
        bookButton.setVisible(hasScheduling)

        if (hasScheduling) {
            body.text = requireContext().getText(R.string.bookingRecruitMessage)
        } else {
            body.text = requireContext().getText(R.string.recruitMessage)
        }
    }

    override fun onBind(state: FStream<AppState>) {
        val view = requireView()
        body = view.findViewById(R.id.body)
        bodyRecruiter = view.findViewById(R.id.bodyRecruiter)
        bookButton = view.findViewById(R.id.bookButton)
    }
}
