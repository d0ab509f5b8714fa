/*
 * Screen for entering a session name. Text typed in the field is sent as a SetSessionName event
 * when the field loses focus or the Done action fires. Touching the background hides the keyboard
 * and clears focus, which in turn triggers that send. drawAppState writes the state's name back
 * into the field only when it differs. It also enables next only for a non-empty name.
 */
package app.view.frag

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import app.AppState
import app.Direction
import app.MachineState
import app.R
import app.ServiceIn
import app.view.components.BoundFragment
import app.view.components.hideKeyboard
import app.view.components.setDelayOnClickListener
import app.view.components.enabled
import com.google.android.material.textfield.TextInputEditText
import io.lookback.froop.FStream

open class InpersonNameFrag : BoundFragment() {
    override val viewId = R.layout.inperson_name_frag

    lateinit var name: TextInputEditText
    lateinit var next: Button

    /**
     * The last sessionName drawn; it starts null, so the first drawAppState always runs.
     */
    private var drawnName: String? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onBind(state: FStream<AppState>) {
        // Returning false from handleTouch leaves the touch unconsumed.
        requireView().setOnTouchListener { v, event -> handleTouch(v, event,) }

        name = requireView().findViewById(R.id.participant_name)!!

        next = requireView().findViewById(R.id.button_next)!!
        next.setDelayOnClickListener { emitEvent(ServiceIn.Move(MachineState.InpersonName, Direction.Ok)) }

        name.setOnFocusChangeListener { v, hasFocus -> handleFocusChange(v, hasFocus) }
        name.setOnEditorActionListener { v, code, event -> handleEditorAction(v, code, event) }
    }

    /**
     * Sends getTrimValue's result, not the raw field text.
     */
    private fun emitUpdate() {
        val text = getTrimValue(name)
        emitEvent(ServiceIn.SetSessionName(text))
    }

    private fun handleFocusChange(target: View, hasFocus: Boolean): Unit {
        if (!hasFocus) emitUpdate()
    }

    private fun handleEditorAction(target: TextView?, action: Int, keyEvent: KeyEvent?): Boolean {
        if (action == EditorInfo.IME_ACTION_DONE) {
            emitUpdate()
            requireView().hideKeyboard()
            // Clearing focus also fires handleFocusChange, so a Done can send the name twice.
            name.clearFocus()
            return true
        }
        return false
    }

    private fun handleTouch(target: View, event: MotionEvent): Boolean {
        requireView().hideKeyboard()
        name.clearFocus()
        // Returns false so the root view does not claim the touch.
        return false
    }

    override fun drawAppState(state: AppState) {
        // An unchanged name returns early, so next.enabled is only recomputed when the name
        // changes.
        if (drawnName == state.sessionName) return
        drawnName = state.sessionName

        // check if local render state does not match app state
        if (drawnName != getTrimValue(name)) name.setText(state.sessionName, TextView.BufferType.NORMAL)

        // Next stays disabled while the name is empty.
        next.enabled = state.sessionName.isNotEmpty()
    }
}
