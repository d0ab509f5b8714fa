package app.model

import app.ScreenIn

/**
 * Gives the reason only for ScreenIn.Failed; every other state yields null.
 */
object FailedReason : (ScreenIn) -> String? {
    override fun invoke(it: ScreenIn) =
        when (it) {
            is ScreenIn.Failed -> it.reason
            else -> null
        }
}
