/*
 * Returns true only for task moves whose direction is more.
 */
package app.model

import app.ServiceIn
import app.TaskDirection

object TaskMore : (ServiceIn.TaskMove) -> Boolean {
  override fun invoke(it: ServiceIn.TaskMove) = it.direction == TaskDirection.more
}
