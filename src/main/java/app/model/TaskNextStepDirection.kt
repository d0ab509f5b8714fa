/*
 * Matches task moves in the next direction, the same test that TaskNextDirection applies.
 */
package app.model

import app.ServiceIn
import app.TaskDirection

object TaskNextStepDirection : (ServiceIn.TaskMove) -> Boolean {
  override fun invoke(it: ServiceIn.TaskMove) = it.direction == TaskDirection.next
}
