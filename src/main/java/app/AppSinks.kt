/*
 * Bundles the app's outputs into one value: a stream of AppState and, for each driver, a stream of
 * commands for that driver to consume.
 */
package app

import app.driver.AnalyticsDriverOut
import app.driver.AndroidOut
import app.driver.ApiDriverOut
import app.driver.AudioRouteOut
import app.driver.BrowserDriverOut
import app.driver.CameraOut
import app.driver.NotificationOut
import app.driver.PersistOut
import app.driver.TimeoutOut
import app.driver.rec.RecorderOut

import io.lookback.froop.FStream

/**
 * Every field is an FStream; persistStateOut carries persistence commands typed on AppState, the
 * type the state stream emits, while ringtoneOut carries plain Boolean values.
 */
data class AppSinks(
    val state: FStream<AppState>,
    val androidOut: FStream<AndroidOut>,
    val persistStateOut: FStream<PersistOut<AppState>>,
    val apiDriverOut: FStream<ApiDriverOut>,
    val audioRouteDriverOut: FStream<AudioRouteOut>,
    val recorderOut: FStream<RecorderOut>,
    val cameraOut: FStream<CameraOut>,
    val timeoutOut: FStream<TimeoutOut>,
    val notifOut: FStream<NotificationOut>,
    val ringtoneOut: FStream<Boolean>,
    val analyticsOut: FStream<AnalyticsDriverOut>,
    val browserOut: FStream<BrowserDriverOut>
)
