package app.model

import app.AppState
import app.EndDialog
import app.ServiceIn
import io.lookback.froop.Tuple2

object ClearScreenErrorCheck : (Tuple2<ServiceIn.ShowEndDialog, AppState>) -> Boolean {
    /**
     * True only when no end dialog is shown and screen capture failed.
     */
    override fun invoke(it: Tuple2<ServiceIn.ShowEndDialog, AppState>) =
        it.a.endDialog == EndDialog.None && it.b.screenCapture.isFailed
}
