/*
 * Bundles one recording session's settings: its token and ids, participant messages, camera, mic
 * and screen requirements, landing page, steps, style, locale and scheduling link.
 */
package app

import androidx.annotation.Keep

/**
 * Every property is nullable, so any setting may be absent.
 */
@Keep
data class RecordingConfig(
    val recordingSessionToken: String?,
    val recordingId: String?,
    val insightId: String?,
    val insightShareId: String?,
    val userMessage: RecordingUserMessage?,
    val projectName: String?,
    val participantMessages: ParticipantMessages?,
    val cameraRequirement: MediaRequirement?,
    val micRequirement: MediaRequirement?,
    val screenRequirement: MediaRequirement?,
    val landingPage: LandingPage?,
    val showBrowserUI: Boolean?,
    val steps: List<TaskStep>?,
    val dormammuHost: String?,
    val recordingStyle: RecordingStyle?,
    val moderated: Boolean?,
    val locale: ParticipateLocale?,
    val schedulingLink: String?
)
