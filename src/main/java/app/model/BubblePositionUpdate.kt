package app.model

import app.ServiceIn
import app.StateUpdate

/**
 * Only the position is carried over; the rest of the message is dropped.
 */
object BubblePositionUpdate : (ServiceIn.BubblePosition) -> StateUpdate {
    override fun invoke(it: ServiceIn.BubblePosition) = StateUpdate.BubblePosition(it.pos)
}
