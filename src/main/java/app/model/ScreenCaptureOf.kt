package app.model

import app.AppState
import app.ScreenIn

/**
 * Selects the screen capture state from the whole app state.
 */
object ScreenCaptureOf : (AppState) -> ScreenIn {
    override fun invoke(it: AppState): ScreenIn = it.screenCapture
}
