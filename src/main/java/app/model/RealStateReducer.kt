/*
 * Applies a StateUpdate to the AppState via applyTo, then runs modifyNew on the result.
 */
package app.model

import app.AppState
import app.StateUpdate

internal object RealStateReducer :
    Function2<AppState, StateUpdate, AppState> {
    override fun invoke(appState: AppState, update: StateUpdate): AppState {
        return update.applyTo(appState).modifyNew()
    }
}
