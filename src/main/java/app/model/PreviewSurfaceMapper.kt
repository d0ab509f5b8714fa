/*
 * Pulls the possibly null Surface out of a PreviewSurface event.
 */
package app.model

import android.view.Surface

import app.ServiceIn

internal object PreviewSurfaceMapper : Function1<ServiceIn.PreviewSurface, Surface?> {
    override fun invoke(it: ServiceIn.PreviewSurface) =
        it.surface
}
