/*
 * Wraps a nullable Surface unchanged in PreviewSurfaceUpdate; a null surface is passed through as
 * is.
 */
package app.model

import android.view.Surface

import app.StateUpdate

internal object PreviewSurfaceUpdateMapper : Function1<Surface?, StateUpdate.PreviewSurfaceUpdate> {
    override fun invoke(surface: Surface?) =
        StateUpdate.PreviewSurfaceUpdate(surface)

}
