/*
 * Turns an Android system-info message into a SystemInfoUpdate carrying its system info.
 */
package app.model

import app.StateUpdate
import app.driver.AndroidIn

object SystemInfoUpdate : (AndroidIn.SystemInfoMessage) -> StateUpdate {
  override fun invoke(it: AndroidIn.SystemInfoMessage) = StateUpdate.SystemInfoUpdate(it.systemInfo)
}
