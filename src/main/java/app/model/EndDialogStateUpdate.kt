package app.model

import app.EndDialog
import app.StateUpdate

/**
 * Wraps the end dialog unchanged, including EndDialog.None, into a state update.
 */
object EndDialogStateUpdate : (EndDialog) -> StateUpdate {
    override fun invoke(it: EndDialog) = StateUpdate.EndDialogUpdate(it)
}
