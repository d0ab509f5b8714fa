package app.model

import app.BubbleInstructionMode
import app.StateUpdate

/**
 * Wraps the bubble instruction mode unchanged into a state update.
 */
object BubbleInstructionModeUpdateFactory : (BubbleInstructionMode) -> StateUpdate.SetBubbleInstructionMode {
    override fun invoke(it: BubbleInstructionMode) = StateUpdate.SetBubbleInstructionMode(it)
}
