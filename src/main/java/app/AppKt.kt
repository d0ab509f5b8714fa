/*
 * Builds the app's reactive loop. Each driver is given an imitator stream as its input, the
 * drivers' outputs are bundled into AppSources, appMain turns those into AppSinks, and each sink
 * is then fed back into its driver's imitator with imitate. The imitators are created first
 * because the drivers need their input streams before the sinks exist, and the imitate calls close
 * the cycle afterwards. Callers get back the sinks' app state stream.
 */
package app

import android.content.Context
import app.derived.derived
import app.driver.AnalyticsDriver
import app.driver.AnalyticsDriverOut
import app.driver.AndroidDriver
import app.driver.AndroidOut
import app.driver.ApiDriver
import app.driver.ApiDriverOut
import app.driver.AppUpgradePromptDriver
import app.driver.AudioRouteDriver
import app.driver.AudioRouteOut
import app.driver.BrowserDriver
import app.driver.BrowserDriverOut
import app.driver.CameraDriver
import app.driver.CameraOut
import app.driver.NotificationDriver
import app.driver.NotificationOut
import app.driver.PersistDriver
import app.driver.PersistOut
import app.driver.Ringtone
import app.driver.TimeoutDriver
import app.driver.TimeoutOut
import app.driver.rec.RecorderDriver
import app.driver.rec.RecorderOut
import app.model.model
import io.lookback.froop.FImitator
import io.lookback.froop.FStream
import java.io.File

fun runAppMain(context: Context, serviceIn: FStream<ServiceIn>): FStream<AppState> {
    val FI_androidDeviceIn = FImitator<AndroidOut>()
    val FI_persistedStateIn = FImitator<PersistOut<AppState>>()
    val FI_apiDriverIn = FImitator<ApiDriverOut>()
    val FI_audioDriverIn = FImitator<AudioRouteOut>()
    val FI_recorderDriverIn = FImitator<RecorderOut>()
    val FI_cameraDriverIn = FImitator<CameraOut>()
    val FI_timeoutDriverIn = FImitator<TimeoutOut>()
    val FI_notificationDriverIn = FImitator<NotificationOut>()
    val FI_ringtoneIn = FImitator<Boolean>()
    val FI_analyticsIn = FImitator<AnalyticsDriverOut>()
    val FI_browserIn = FImitator<BrowserDriverOut>()

    val androidDeviceIn = AndroidDriver(FI_androidDeviceIn.stream())
    // The state file is appState.json under the app's files directory.
    val statePath = dataFilePath("appState.json")
    val persistedStateIn = PersistDriver(statePath.absolutePath, AppState::class.java, FI_persistedStateIn.stream())
    val apiDriverIn = ApiDriver(FI_apiDriverIn.stream())
    val audioRouteIn = AudioRouteDriver(context, FI_audioDriverIn.stream())
    val appUpgradePromptIn = AppUpgradePromptDriver(context)
    val recorderDriverIn = RecorderDriver(FI_recorderDriverIn.stream())
    val cameraDriverIn = CameraDriver(FI_cameraDriverIn.stream())
    val timeoutDriverIn = TimeoutDriver(FI_timeoutDriverIn.stream())
    val notificationDriverIn = NotificationDriver(context, FI_notificationDriverIn.stream())

    // These drivers produce no input for the app.
    AnalyticsDriver(FI_analyticsIn.stream())
    BrowserDriver(FI_browserIn.stream())
    Ringtone(context, FI_ringtoneIn.stream())

    // AppSources takes its inputs positionally, so this order must match its parameter order;
    // APP_MESSAGE and serviceIn come from outside the driver set.
    val sinks = appMain(AppSources(
        APP_MESSAGE,
        serviceIn,
        androidDeviceIn,
        persistedStateIn,
        apiDriverIn,
        audioRouteIn,
        appUpgradePromptIn,
        recorderDriverIn,
        cameraDriverIn,
        timeoutDriverIn,
        notificationDriverIn
    ))

    // Final wiring and cycle outputs back to inputs.
    FI_androidDeviceIn.imitate(sinks.androidOut)
    // Each imitator above is paired with exactly one sink here, including those of the three
    // drivers that produce no app input.
    FI_persistedStateIn.imitate(sinks.persistStateOut)
    FI_apiDriverIn.imitate(sinks.apiDriverOut)
    FI_audioDriverIn.imitate(sinks.audioRouteDriverOut)
    FI_recorderDriverIn.imitate(sinks.recorderOut)
    FI_cameraDriverIn.imitate(sinks.cameraOut)
    FI_timeoutDriverIn.imitate(sinks.timeoutOut)
    FI_notificationDriverIn.imitate(sinks.notifOut)
    FI_ringtoneIn.imitate(sinks.ringtoneOut)
    FI_analyticsIn.imitate(sinks.analyticsOut)
    FI_browserIn.imitate(sinks.browserOut)

    // Callers get only the state stream; the other sinks are consumed by the drivers.
    return sinks.state
}

fun appMain(sources: AppSources): AppSinks {
    // model computes from the sources, and derived turns its result into the sinks.
    return derived(model(sources))
}

/**
 * Paths resolve relative to the app's private files directory, so AndroidApp.appContext must
 * already be set.
 */
fun dataFilePath(path: String) = File(AndroidApp.appContext.filesDir, path)
