/*
 * Returns true when the state is AllSet, overlay permission is Allowed and the bubble is not yet
 * wanted.
 */
package app.model

import app.AppState
import app.MachineState
import app.Permission

object ToggleBubbleOn : (AppState) -> Boolean {
  override fun invoke(it: AppState) =
    it.state == MachineState.AllSet && it.overlayPermission == Permission.Allowed && !it.wantBubble
}
