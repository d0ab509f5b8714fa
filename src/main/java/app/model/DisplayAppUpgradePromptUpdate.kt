package app.model

import app.StateUpdate

/**
 * Wraps the upgrade prompt flag unchanged, for true and false alike.
 */
object DisplayAppUpgradePromptUpdate : (Boolean) -> StateUpdate.SetDisplayAppUpgradePrompt {
    override fun invoke(it: Boolean) =
        StateUpdate.SetDisplayAppUpgradePrompt(it)
}
