/*
 * Collects the participant's name and email and publishes them as one ParticipantDetails event
 * whenever either field loses focus or the email keyboard's done action fires. State flows back
 * through drawAppState, which refills the fields and enables Next only for a non-empty name and an
 * email matching RE_EMAIL. The lateinit views are assigned in onBind, so drawAppState relies on
 * onBind having run first. Back and Next hide the keyboard and emit a Move from Capture.
 */
package app.view.frag

import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import app.AppState
import app.Direction
import app.MachineState
import app.MainActivity
import app.ParticipantDetails
import app.R
import app.ServiceIn
import app.view.components.BoundFragment
import app.view.components.hideKeyboard
import app.view.components.setDelayOnClickListener
import app.view.components.enabled
import com.google.android.material.textfield.TextInputEditText
import io.lookback.froop.FStream

/**
 * Something, an @, a domain with a dot: enough to catch a mistyped address.
 */
val RE_EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

fun getTrimValue(editText: EditText): String = editText.text.toString().trim()

open class CaptureFrag : BoundFragment() {

    override val viewId = R.layout.view_capture

    // Holds the last details that were drawn, so a repeated state does not redraw.
    private var drawnDetails: ParticipantDetails? = null

    lateinit var name: TextInputEditText
    lateinit var email: TextInputEditText
    lateinit var back : ImageButton
    lateinit var next: Button

    // Reads both fields together, so leaving one field also sends the current text of the other.
    private fun emitUpdate() {
        val details = ParticipantDetails(
            getTrimValue(name),
            getTrimValue(email)
        )

        emitEvent(ServiceIn.SetParticipantDetails(details))
    }

    override fun drawAppState(state: AppState) {
        if(drawnDetails == state.participantDetails.value) return
        drawnDetails = state.participantDetails.value

        val (sname, semail) = state.participantDetails.value
        // Only rewrites a field when the state differs from its trimmed text. A field holding "Ann
        // " against the state "Ann" is left as typed.
        if (sname != getTrimValue(name))
            name.setText(sname, TextView.BufferType.NORMAL)
        if (semail != getTrimValue(email))
            email.setText(semail, TextView.BufferType.NORMAL)

        next.enabled =
            sname.isNotEmpty() &&
            semail.matches(RE_EMAIL)
    }

    override fun onBind(state: FStream<AppState>) {
        name = requireView().findViewById(R.id.name)
        email = requireView().findViewById(R.id.email)

        back = requireView().findViewById(R.id.back)
        back.setDelayOnClickListener{
            (activity as? MainActivity)?.hideKeyboard()
            emitEvent(ServiceIn.Move(MachineState.Capture, Direction.Back))
        }


        next = requireView().findViewById(R.id.next)
        next.setDelayOnClickListener {
            (activity as? MainActivity)?.hideKeyboard()
            emitEvent(ServiceIn.Move(MachineState.Capture, Direction.Ok))
        }

        // Losing focus is how typed text reaches the state; drawAppState then recomputes Next.
        name.setOnFocusChangeListener { _, hasFocus ->
            if(!hasFocus) emitUpdate()
        }
        email.setOnFocusChangeListener { _, hasFocus ->
            if(!hasFocus) emitUpdate()
        }

        // Returning true consumes the done action; any other action returns false and gets default
        // handling.
        email.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    emitUpdate()
                    requireView().hideKeyboard()
                    email.clearFocus()
                    true
                }
                else -> false
            }
        }
    }

}
