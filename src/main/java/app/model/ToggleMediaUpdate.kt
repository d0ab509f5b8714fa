/*
 * Turns a ToggleMedia message into an update carrying its media kind and its wanted flag.
 */
package app.model

import app.ServiceIn
import app.StateUpdate

object ToggleMediaUpdate : (ServiceIn.ToggleMedia) -> StateUpdate {
  override fun invoke(it: ServiceIn.ToggleMedia) = StateUpdate.ToggleMediaUpdate(it.kind, it.want)
}
