/*
 * Bundles the app's inputs into one value: app and service events plus, for each driver, the
 * stream it reports back, with API results wrapped in Res; appStart derives a one-shot start
 * signal from serviceIn.
 */
package app

import app.driver.AndroidIn
import app.driver.ApiDriverResult
import app.driver.AudioRoute
import app.driver.CameraIn
import app.driver.NotificationIn
import app.driver.PersistIn
import app.driver.TimeoutIn
import app.driver.rec.RecorderIn
import app.lib.Res

import io.lookback.froop.FStream

/**
 * appStart is a getter with no backing field, so every read calls narrow, take and mapTo on
 * serviceIn again.
 */
data class AppSources(
    val appIn: FStream<AppIn>,
    val serviceIn: FStream<ServiceIn>,
    val androidIn: FStream<AndroidIn>,
    val persistStateIn: FStream<PersistIn<AppState>>,
    val apiDriverIn: FStream<Res<ApiDriverResult>>,
    val audioRouteIn: FStream<AudioRoute>,
    val appUpgradePromptIn: FStream<Boolean>,
    val recorderIn: FStream<RecorderIn>,
    val cameraIn: FStream<CameraIn>,
    val timeoutIn: FStream<TimeoutIn>,
    val notifIn: FStream<NotificationIn>
) {
    // Emits once, on the first AppStart from the service.
    val appStart: FStream<Unit>
        get() = serviceIn.narrow<ServiceIn.AppStart>().take(1).mapTo(Unit, true)
}
