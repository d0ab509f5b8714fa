package app.model

import app.ServiceIn

/**
 * True only for ServiceIn.Permission messages; any other value or null yields false.
 */
object PermissionFilter : (Any?) -> Boolean {
    override fun invoke(it: Any?) = it is ServiceIn.Permission
}
