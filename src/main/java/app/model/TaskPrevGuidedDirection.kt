/*
 * Matches task moves in the prev direction, the same test that TaskPrevBrowserDirection applies.
 */
package app.model

import app.ServiceIn
import app.TaskDirection

object TaskPrevGuidedDirection : (ServiceIn.TaskMove) -> Boolean {
  override fun invoke(it: ServiceIn.TaskMove) = it.direction == TaskDirection.prev
}
