package app.model

import app.EndDialog
import app.ServiceIn

/**
 * Reads the requested end dialog, which may be EndDialog.None.
 */
object EndDialogFromUi : (ServiceIn.ShowEndDialog) -> EndDialog {
    override fun invoke(it: ServiceIn.ShowEndDialog) = it.endDialog
}
