/*
 * Returns true only for task moves whose direction is next.
 */
package app.model

import app.ServiceIn
import app.TaskDirection

object TaskNextDirection : (ServiceIn.TaskMove) -> Boolean {
  override fun invoke(it: ServiceIn.TaskMove) = it.direction == TaskDirection.next
}
