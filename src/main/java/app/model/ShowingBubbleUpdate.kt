/*
 * Turns a ShowingBubble service message into a state update carrying its showing flag.
 */
package app.model

import app.ServiceIn
import app.StateUpdate

object ShowingBubbleUpdate : (ServiceIn.ShowingBubble) -> StateUpdate {
  override fun invoke(it: ServiceIn.ShowingBubble) = StateUpdate.ShowingBubble(it.showing)
}
