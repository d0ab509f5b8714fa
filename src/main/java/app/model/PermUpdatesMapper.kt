/*
 * Wraps the perms of a Permission event in StateUpdate.PermissionUpdate.
 */
package app.model

import app.ServiceIn
import app.StateUpdate

internal object PermUpdatesMapper : Function1<ServiceIn.Permission, StateUpdate> {
    override fun invoke(it: ServiceIn.Permission) =
        StateUpdate.PermissionUpdate(it.perms)
}
