package app.model

import android.app.Activity
import app.AppIn

/**
 * Pulls the Activity out of an update, discarding the rest of it.
 */
object ActivityFromUpdate : (AppIn.ActivityUpdate) -> Activity {
    override fun invoke(it: AppIn.ActivityUpdate) = it.activity
}
