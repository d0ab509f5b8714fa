/*
 * Bundles the streams the app model reads: app state, app start, activities, service commands for
 * calls, camera, pausing and the browser, recorder stop and recorder vitals.
 */
package app.model

import android.app.Activity
import app.AppState
import app.ServiceIn
import app.driver.rec.RecorderIn
import io.lookback.froop.FStream

data class Model(val state: FStream<AppState>,
                 val appStart: FStream<Unit>,
                 val activity: FStream<Activity>,
                 val callAnswer: FStream<ServiceIn.CallAnswer>,
                 val cameraListener: FStream<ServiceIn.SetCameraListener>,
                 val setPaused: FStream<ServiceIn.SetPaused>,
                 val stopRecorder: FStream<Unit>,
                 val recorderVitals: FStream<RecorderIn.Vitals>,
                 val showBrowser: FStream<ServiceIn.ShowBrowser>
) {
    /**
     * Built on first access, so every reader shares one deduped state stream.
     */
    val stateDeduped: FStream<AppState> by lazy { state.deduped }
}
