/*
 * Returns the resume flag carried by a DoResume event.
 */
package app.model

import app.ServiceIn

internal object ResumeMapper : Function1<ServiceIn.DoResume, Boolean> {
    override fun invoke(it: ServiceIn.DoResume) = it.resume
}
