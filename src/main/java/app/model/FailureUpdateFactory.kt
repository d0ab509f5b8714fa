package app.model

import app.StateUpdate
import app.lib.Failure

/**
 * Wraps the failure unchanged so it can enter the state updates.
 */
object FailureUpdateFactory : (Failure) -> StateUpdate.FailureUpdate {
    override fun invoke(f: Failure) = StateUpdate.FailureUpdate(f)
}
