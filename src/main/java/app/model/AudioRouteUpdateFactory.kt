package app.model

import app.StateUpdate
import app.driver.AudioRoute

/**
 * Wraps the audio route unchanged so it can enter the state updates.
 */
object AudioRouteUpdateFactory : (AudioRoute) -> StateUpdate.AudioRouteUpdate {
    override fun invoke(audioRoute: AudioRoute): StateUpdate.AudioRouteUpdate {
        return StateUpdate.AudioRouteUpdate(audioRoute)
    }
}
