/*
 * Returns true only for task moves whose direction is start.
 */
package app.model

import app.ServiceIn
import app.TaskDirection

object TaskStart : (ServiceIn.TaskMove) -> Boolean {
  override fun invoke(it: ServiceIn.TaskMove) = it.direction == TaskDirection.start
}
