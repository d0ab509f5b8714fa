package app.driver

import F2.v_2
import F2.w_2
import F2.y_2
import G2.b_2
import app.ConfParticipate
import app.ParticipateToken
import app.CaptureDetailsInput
import app.InitRecordingInput
import app.InitRecruitInput
import app.RecordingReadyInput
import app.TaskResponseInput
import app.getAppScope
import app.getResourceString
import app.initRecording
import app.initRecruit
import app.resumeRecording
import app.saveCaptureDetails
import app.recordingReady
import app.completeRecruit
import app.taskResponseInput
import app.lib.Cause
import app.lib.Failure
import app.lib.LogLevel
import app.lib.Res
import app.lib.log
import app.lib.newAsyncCall
import app.lib.safeJsonDecode
import app.lib.wellKnown
import io.lookback.froop.FSink
import io.lookback.froop.FStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * Each request kind gets its own subscription and its own coroutine, so results share one stream
 * and can arrive in a different order than the requests were sent.
 */
fun ApiDriver(out: FStream<ApiDriverOut>): FStream<Res<ApiDriverResult>> {
    val emitter = FSink<Res<ApiDriverResult>>()
    out.narrow<ApiDriverOut.ConfParticipate>().subscribe { input ->
        val errorMessage = getResourceString(R.string.ApiErrorMessage_participate)
        getAppScope().launch {
            val res = Res.retrySusp(errorMessage) { confParticipate(errorMessage, input.token) }
            emitter.update(res.map { ApiDriverResult.ConfParticipateResult(it) })
        }
    }
    out.narrow<ApiDriverOut.InitRecording>().subscribe { input ->
        val errorMessage = getResourceString(R.string.ApiErrorMessage_initRecording)
        getAppScope().launch {
            val res = Res.retrySusp(errorMessage) {
                initRecording(
                    input.call.graph,
                    errorMessage,
                    input.call.args as InitRecordingInput
                )
            }.map {
                ApiDriverResult.InitRecordingResult(it.initRecording)
            }
            emitter.update(res)
        }
    }
    out.narrow<ApiDriverOut.InitRecruit>().subscribe { input ->
        val errorMessage = getResourceString(R.string.ApiErrorMessage_initRecruit)
        getAppScope().launch {
            val res = Res.retrySusp(errorMessage) {
                initRecruit(
                    input.call.graph,
                    errorMessage,
                    input.call.args as InitRecruitInput
                )
            }.map {
                ApiDriverResult.InitRecruitResult(it.initRecruit)
            }
            emitter.update(res)
        }
    }
    out.narrow<ApiDriverOut.ResumeRecording>().subscribe { input ->
        val errorMessage = getResourceString(R.string.ApiErrorMessage_resumeRecording)
        getAppScope().launch {
            val res = Res.retrySusp(errorMessage) {
                resumeRecording(
                    input.call.graph,
                    errorMessage,
                    input.call.args as String
                )
            }.map {
                ApiDriverResult.ResumeRecordingResult(it.resumeRecording)
            }
            emitter.update(res)
        }
    }
    out.narrow<ApiDriverOut.SaveCaptureDetails>().subscribe { input ->
        val errorMessage = getResourceString(R.string.ApiErrorMessage_saveCaptureDetails)
        getAppScope().launch {
            val res = Res.retrySusp(errorMessage) {
                saveCaptureDetails(
                    input.call.graph,
                    errorMessage,
                    input.call.args as CaptureDetailsInput
                )
            }.map { ApiDriverResult.SaveCaptureDetailsResult(it) }
            emitter.update(res)
        }
    }
    out.narrow<ApiDriverOut.RecordingReady>().subscribe { input ->
        val errorMessage = getResourceString(R.string.ApiErrorMessage_recordingReady)
        getAppScope().launch {
            val res = Res.retrySusp(errorMessage) {
                recordingReady(
                    input.call.graph,
                    errorMessage,
                    input.call.args as RecordingReadyInput
                )
            }.map {
                ApiDriverResult.RecordingReadyResult(it.recordingReady)
            }
            emitter.update(res)
        }
    }
    out.narrow<ApiDriverOut.CompleteRecruit>().subscribe { input ->
        val errorMessage = getResourceString(R.string.ApiErrorMessage_completeRecruit)
        getAppScope().launch {
            val res = Res.retrySusp(errorMessage) {
                completeRecruit(
                    input.call.graph,
                    errorMessage,
                    input.call.args as String
                )
            }.map { ApiDriverResult.CompleteRecruitResult(it) }
            emitter.update(res)
        }
    }
    out.narrow<ApiDriverOut.TaskResponse>().subscribe { input ->
        val errorMessage = getResourceString(R.string.ApiErrorMessage_taskResponse)
        getAppScope().launch {
            val res = Res.retrySusp(errorMessage) {
                taskResponseInput(
                    input.call.graph,
                    errorMessage,
                    input.call.args.let { it as Pair<*, *> }.first as String,
                    input.call.args.let { it as Pair<*, *> }.second as TaskResponseInput
                )
            }.map { ApiDriverResult.TaskResponseResult(it) }
            emitter.update(res)
        }
    }
    return emitter.stream()
}

/**
 * Builds a new client for each call rather than sharing one.
 */
suspend fun confParticipate(errorMessage: String, token: ParticipateToken): ParticipateToken {
    // HTTP client with its timeouts given in seconds
    val builder = v_2()
    val unit = TimeUnit.SECONDS
    builder.s = b_2.b(unit)
    builder.r = b_2.b(unit)
    builder.t = b_2.b(unit)
    val client = w_2(builder)
    val requestBuilder = y_2()
    requestBuilder.w("https://conf-participate." + token.publicDomain)
    val request = requestBuilder.a()
    val response = newAsyncCall(client, request)
    val body = response.h
    // Any status outside 200..299 is thrown as a Failure whose cause carries the status code and
    // the body text.
    if (response.e !in 200..299) {
        throw Failure(errorMessage, Cause("HTTP response code (${response.e}): ${body?.q()}"), true)
    }
    val participate = safeJsonDecode(
        "ConfParticipate",
        body?.q() ?: "{}",
        ConfParticipate::class.java
    )!!
    log(LogLevel.INFO, "Conf participate", wellKnown(), participate)
    // Returns a copy of the token with the decoded value set, rather than changing the token that
    // was passed in.
    return token.copy(confParticipate = participate)
}
