package app.model

import app.AppState
import app.MachineState

// true while preparing with a preview surface still set
internal object ResetPreviewSurfaceCheck : Function1<AppState, Boolean> {
    /**
     * Both conditions must hold; a null surface while preparing needs no reset.
     */
    override fun invoke(it: AppState) =
        it.state == MachineState.Preparing && it.previewSurface != null

}
