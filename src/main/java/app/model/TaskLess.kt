/*
 * Returns true only for task moves whose direction is less.
 */
package app.model

import app.ServiceIn
import app.TaskDirection

object TaskLess : (ServiceIn.TaskMove) -> Boolean {
  override fun invoke(it: ServiceIn.TaskMove) = it.direction == TaskDirection.less
}
