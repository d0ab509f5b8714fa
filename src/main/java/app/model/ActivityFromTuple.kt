/*
 * Returns the Activity held as the first element of a tuple whose second element is Unit.
 */
package app.model

import android.app.Activity
import io.lookback.froop.Tuple2

object ActivityFromTuple : (Tuple2<Activity, Unit>) -> Activity {
    override fun invoke(it: Tuple2<Activity, Unit>) = it.a
}
