/*
 * Returns true only for task moves whose direction is prev.
 */
package app.model

import app.ServiceIn
import app.TaskDirection

object TaskPrevBrowserDirection : (ServiceIn.TaskMove) -> Boolean {
  override fun invoke(it: ServiceIn.TaskMove) = it.direction == TaskDirection.prev
}
