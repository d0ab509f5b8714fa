/*
 * Models outgoing API requests as a sealed hierarchy, so a when over ApiDriverOut can cover every
 * case; each case except ConfParticipate wraps an ApiCall typed by its request input.
 */
package app.driver

import app.CaptureDetailsInput
import app.InitRecordingInput
import app.InitRecruitInput
import app.ParticipateToken
import app.RecordingReadyInput
import app.TaskResponseInput

/**
 * Requests the API driver sends out, one case per API call.
 */
sealed class ApiDriverOut {
    data class InitRecruit(
        val call: ApiCall<InitRecruitInput>
    ) : ApiDriverOut()
    /**
     * Unlike the other cases, this one carries its ParticipateToken directly rather than inside an
     * ApiCall.
     */
    data class ConfParticipate(
        val token: ParticipateToken
    ) : ApiDriverOut()
    data class InitRecording(
        val call: ApiCall<InitRecordingInput>
    ) : ApiDriverOut()
    data class ResumeRecording(
        val call: ApiCall<String>
    ) : ApiDriverOut()
    data class RecordingReady(
        val call: ApiCall<RecordingReadyInput>
    ) : ApiDriverOut()
    data class SaveCaptureDetails(
        val call: ApiCall<CaptureDetailsInput>
    ) : ApiDriverOut()
    /**
     * Pairs a String with the task response input inside one ApiCall payload.
     */
    data class TaskResponse(
        val call: ApiCall<Pair<String, TaskResponseInput>>
    ) : ApiDriverOut()
    data class CompleteRecruit(
        val call: ApiCall<String>
    ) : ApiDriverOut()
}
