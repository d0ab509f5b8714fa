/*
 * Wraps a flag in a SetSustainedSuspicious update, and the override's return type is non-null.
 */
package app.model

import app.StateUpdate

object SustainedSuspiciousUpdate : (Boolean) -> StateUpdate? {
  override fun invoke(it: Boolean): StateUpdate.SetSustainedSuspicious {
    return StateUpdate.SetSustainedSuspicious(it)
  }
}
