/*
 * Outcome of reading saved app state: not read, ignored, or found with a validity flag; foundState
 * returns the state only when found.
 */
package app

@Suppress("unused")
sealed class PersistedState {

  object NotRead : PersistedState()
  object Ignored : PersistedState()
  data class Found(val appState: AppState, val valid: Boolean) : PersistedState()

  val foundState: AppState?
    get() = when (this) {
      is PersistedState.NotRead,
      is PersistedState.Ignored -> null
      is PersistedState.Found -> appState
    }
}
