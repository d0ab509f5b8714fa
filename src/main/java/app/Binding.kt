/*
 * Pairs an app-state stream with the callback that releases it.
 */
package app

import io.lookback.froop.FStream

data class Binding(val state: FStream<AppState>, val unbind: () -> Unit)
