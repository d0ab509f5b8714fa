/*
 * Converts the model's state streams into command streams for each driver: persistence, API, audio
 * route, recorder, camera, timeout, notification, ringtone, analytics and browser. It returns them
 * bundled in AppSinks. A few effects are subscribed here directly instead: logging when the
 * recording id changes, applying the locale, and bringing MainActivity forward when a session
 * ends. Most streams dedupe state first, so a command is emitted on a transition rather than on
 * every state emission.
 */
package app.derived

import android.content.Intent
import app.AndroidApp
import app.AppSinks
import app.AppState
import app.CaptureDetailsInput
import app.LocaleHelper
import app.MachineState
import app.MainActivity
import app.R
import app.currentStepUrl
import app.getResourceString
import app.isForeground
import app.isServiceAlive
import app.isSuspicious
import app.recordingId
import app.taskResponsesCallOf
import app.driver.AndroidOut
import app.driver.ApiCall
import app.driver.ApiDriverOut
import app.driver.AudioRouteOut
import app.driver.BrowserDriverOut
import app.driver.CameraOut
import app.driver.NOTIFICATION_DETAILS
import app.driver.Notif
import app.driver.NotificationOut
import app.driver.PersistOut
import app.driver.TimeoutOut
import app.driver.rec.recorderOutOf
import app.lib.AppVersion
import app.lib.LogLevel
import app.lib.log
import app.lib.wellKnown
import app.lib.wellKnownRecordingId
import app.model.Model
import app.model.analyticsDriverOf
import app.view.components.videoDecoders
import app.view.components.videoEncoders
import app.view.frag.getCallingUserName
import io.lookback.froop.Tuple2
import io.lookback.froop.Tuple3
import io.lookback.froop.Tuple4
import io.lookback.froop.ifTrue
import io.lookback.froop.merge

/**
 * The camera should start only while in the foreground, wanted, permitted and with fewer than 10
 * failures; after the tenth failure the count is 10 and this is false.
 */
val AppState.needStartCam: Boolean get() =
  isForeground && wantCam && camPermission.isAllowed && cameraCaptureFailCount < 10

/**
 * Stops a started camera when it is no longer wanted, permission is lost or failures reach 10;
 * leaving the foreground alone does not stop it.
 */
val AppState.needStopCam: Boolean get() =
  cameraCapture.isStarted && (!wantCam || !camPermission.isAllowed || cameraCaptureFailCount >= 10)

/**
 * The subscriptions below are attached when this runs, so calling it twice for one model would
 * duplicate the logging, locale and relaunch effects.
 */
fun derived(model: Model): AppSinks {
  model.state
    .filter { it.isServiceAlive }
    .subscribe { state ->
      if (wellKnownRecordingId != state.config?.recordingId) {
        // The global id is remembered here, so the version details are logged once per new
        // recording id; it goes back to null when the config is gone, so the next recording logs
        // again.
        wellKnownRecordingId = state.config?.recordingId
        if (wellKnownRecordingId != null) {
          log(LogLevel.INFO, "Participate version: $AppVersion", wellKnown(), recorderInput(state))
          log(LogLevel.INFO, "Moar info", wellKnown(), moarInfo())
          videoDecoders.logAllDecoders()
          videoEncoders.logAllEncoders()
        }
      }
    }

  model.state
    .dedupeBy { Tuple2(it.state, it.participateToken) }
    .subscribe {
    }

// Locale

  model.state
    .map { it.config?.locale }
    .dedupe()
    .subscribe {
      // Passes a null language name while no config is loaded.
      LocaleHelper.setLanguage(AndroidApp.appContext, it?.name)
    }

// Persist

  val persistOut = merge(
    model.appStart.mapTo(PersistOut.Read<AppState>()),
    model.state
      .filter { it.state != MachineState.Begin && it.participateToken != null && it.config != null }
      .map { state -> PersistOut.Save(state) },
    model.stateDeduped
      .filter { it.state == MachineState.Idle }
      .mapTo(PersistOut.Clear<AppState>())
  )

  // take(1) means only the first activity emitted starts the Android driver.
  val androidOut = model.activity
    .take(1)
    .map { act -> AndroidOut.Start(act) }

// Api Driver

  val confParticipateCall = model.state
    .map { it.participateToken }
    .dedupe()
    .filter { it != null && it.isConfPlaceholder }

  val initRecordingCall = initRecordingCallOf(model)

  val initRecruitCall = initRecruitCallOf(model)

  // Fires once per entry into ResumeReload, and only if the persisted state has a token with an
  // env.
  val resumeRecordingCall = model.stateDeduped
    .filter { it.state == MachineState.ResumeReload }
    .filter { it.persistedState.foundState?.participateToken?.env != null }
    .map {
      val state = it.persistedState.foundState!!
      val token = state.participateToken!!
      // Relies on the persisted state also carrying a config with a recording session token.
      ApiCall(token.env, token.graph, state.config!!.recordingSessionToken!!)
    }

  val saveCaptureDetailsCall = model.state
    .map { Tuple4(it.state, it.participateToken, it.config?.recordingSessionToken, it.participantDetails.value) }
    .dedupe()
    .filter {
      // Requires the Media state, a recruit token, a session token, a non-blank name and a
      // non-empty email; because the whole tuple is deduped, editing the name or email sends the
      // details again.
      it.a == MachineState.Media && it.b?.recruit == true && it.c != null && it.d.name.trim() != "" && it.d.email != ""
    }
    .map {
      val token = it.b!!
      ApiCall(token.env, token.graph, CaptureDetailsInput(it.c!!, it.d.email, it.d.name))
    }

  val recordingReadyCall = recordingReadyOf(model.stateDeduped)

  // Emits once per distinct token and session pair while in Recruited.
  val completeRecruitCall = model.state
    .map { Tuple3(it.state, it.participateToken, it.config?.recordingSessionToken) }
    .dedupe()
    .filter { it.a == MachineState.Recruited }
    .map {
      val token = it.b!!
      ApiCall(token.env, token.graph, it.c!!)
    }

  val taskResponsesCall = taskResponsesCallOf(model.state)

  val apiDriverOut = merge(
    confParticipateCall.map { ApiDriverOut.ConfParticipate(it!!) },
    initRecordingCall.map { ApiDriverOut.InitRecording(it) },
    initRecruitCall.map { ApiDriverOut.InitRecruit(it) },
    resumeRecordingCall.map { ApiDriverOut.ResumeRecording(it) },
    saveCaptureDetailsCall.map { ApiDriverOut.SaveCaptureDetails(it) },
    recordingReadyCall.map { ApiDriverOut.RecordingReady(it) },
    completeRecruitCall.map { ApiDriverOut.CompleteRecruit(it) },
    taskResponsesCall.map { ApiDriverOut.TaskResponse(it) }
  )

// Audio Route Driver

  val audioRouteDriverOut = merge(
    model.appStart.mapTo(AudioRouteOut.SendRoute),
    model.stateDeduped
      .map { it.state.isRecorderState }
      .map { recording -> AudioRouteOut.SetAudioFocus(recording) }
  )

// Recorder Driver

  val recorderOut = recorderOutOf(model)

// Camera Driver

  val cameraOut = merge(
    model.state
      .filter { it.needStartCam }
      .map { CameraOut.Start(it.mainActivity!!, it.previewSurface) }
      .dedupe(),
    model.state
      .filter { it.needStopCam }
      .mapTo(CameraOut.Stop)
  )

  // dedupe plus ifTrue emits a 5000 ms timeout only when the condition flips from false to true,
  // not while it stays true.
  val sustainedSuspicious = model.state
    .map { !it.sustainedSuspicious && it.isSuspicious }
    .dedupe()
    .ifTrue
    .mapTo(TimeoutOut.SetTimeout("SustainedSuspicious", 5_000))

// Notification Driver

  val notifOutModeratorCalling = model.stateDeduped
    .filter { !it.isForeground && it.state == MachineState.Calling }
    .map {
      // Shown only while the app is in the background; the deduped state means one notification
      // per entry into Calling.
      NotificationOut.ShowNotification(
        NOTIFICATION_DETAILS[Notif.Event]!!,
        "${it.getCallingUserName()} ${getResourceString(R.string.is_calling)}"
      )
    }

  // true keeps the ringtone on for as long as the state is Calling.
  val ringtoneOut = model.stateDeduped.map { it.state == MachineState.Calling }

  val analyticsDriverOut = analyticsDriverOf(model.state)

  // Deduping on the link version opens each pushed link once; if config or activity is missing at
  // that moment, the link is not retried until the version changes.
  val openUrlLinkPushed = model.state
    .map { Tuple4(it.recordingId, it.linkPushed, it.config, it.mainActivity) }
    .dedupeBy { it.b?.version }
    .filter { it.a != null && it.b != null && it.c != null && it.d != null }
    .map {
      BrowserDriverOut.Show(it.d!!, it.a!!, it.b!!.url, it.c!!.showBrowserUI)
    }

  val browserStepUrl = model.state
    .filterMap { it.currentStepUrl() }
    .dedupe()
    .map { BrowserDriverOut.SetUrl(it) }

  // Deduping on the machine state sets the landing page once on each entry into Preparing.
  val browserLandingPage = model.state
    .map { Tuple2(it.config?.landingPage, it.state) }
    .dedupeBy { it.b }
    .filterMap { if (it.b == MachineState.Preparing) it.a?.url else null }
    .map { BrowserDriverOut.SetUrl(it) }

  val browserOut = merge(
    openUrlLinkPushed,
    model.showBrowser
      .sampleCombine(model.state)
      .filterMap {
        // A show request is paired with the latest state and dropped when recording id, activity
        // or config is missing; the null url shows the browser without changing its page.
        when {
          it.b.recordingId != null && it.b.mainActivity != null && it.b.config != null ->
            BrowserDriverOut.Show(it.b.mainActivity!!, it.b.recordingId!!, null, it.b.config!!.showBrowserUI)
          else -> null
        }
      },
    browserStepUrl,
    browserLandingPage,
    model.stateDeduped
      .filter { it.state == MachineState.Idle }
      .mapTo(BrowserDriverOut.Clear)
  )

  model.stateDeduped.filter { it.state == MachineState.Ended }.subscribe {
    val i = Intent(AndroidApp.appContext, MainActivity::class.java)
    // NEW_TASK is needed to start from the application context; REORDER_TO_FRONT brings an
    // existing MainActivity forward instead of creating another.
    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
    AndroidApp.appContext.startActivity(i)
  }

  // The arguments are positional, so this order must match the AppSinks constructor.
  return AppSinks(
    model.state,
    androidOut,
    persistOut,
    apiDriverOut,
    audioRouteDriverOut,
    recorderOut,
    cameraOut,
    sustainedSuspicious,
    notifOutModeratorCalling,
    ringtoneOut,
    analyticsDriverOut,
    browserOut,
  )
}
