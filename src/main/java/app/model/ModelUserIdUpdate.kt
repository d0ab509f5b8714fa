/*
 * Turns a UserIdMessage into a UserIdUpdate carrying the same user id unchanged.
 */
package app.model

import app.StateUpdate
import app.driver.AndroidIn

object ModelUserIdUpdate : (AndroidIn.UserIdMessage) -> StateUpdate {
    override fun invoke(message: AndroidIn.UserIdMessage): StateUpdate {
        return StateUpdate.UserIdUpdate(message.userId)
    }
}
