/*
 * Turns a stream of API requests into one stream of results. Each request subtype is picked out
 * with narrow. For each event, a coroutine in appScope runs the matching call through
 * Res.retrySusp with a localized error message, wraps the outcome in the matching ApiDriverResult
 * variant and pushes it into one shared FSink, whose stream is returned. Each event gets its own
 * launch, so results may complete in a different order than their requests. confParticipate
 * fetches a conference-participation document over HTTP and attaches it to the token.
 */
package app.driver

import app.ConfParticipate
import app.ParticipateToken
import app.R
import app.appScope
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
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * All eight request kinds feed the same emitter, so consumers tell results apart by their
 * ApiDriverResult subtype, not by arrival order.
 */
fun ApiDriver(out: FStream<ApiDriverOut>): FStream<Res<ApiDriverResult>> {
    val emitter = FSink<Res<ApiDriverResult>>()
    out.narrow<ApiDriverOut.ConfParticipate>().subscribe { input ->
        val errorMessage = getResourceString(R.string.ApiErrorMessage_participate)
        appScope.launch {
            // Unlike the other requests, this one takes only the token, with no graph or args.
            val res = Res.retrySusp(errorMessage) { confParticipate(errorMessage, input.token) }
            emitter.update(res.map { ApiDriverResult.ConfParticipateResult(it) })
        }
    }
    out.narrow<ApiDriverOut.InitRecording>().subscribe { input ->
        val errorMessage = getResourceString(R.string.ApiErrorMessage_initRecording)
        appScope.launch {
            val res = Res.retrySusp(errorMessage) {
                initRecording(
                    input.call.graph,
                    errorMessage,
                    input.call.args
                )
            }.map {
                // Only the initRecording field of the response is kept, as with InitRecruit,
                // ResumeRecording and RecordingReady; SaveCaptureDetails, CompleteRecruit and
                // TaskResponse wrap the whole value instead.
                ApiDriverResult.InitRecordingResult(it.initRecording)
            }
            emitter.update(res)
        }
    }
    out.narrow<ApiDriverOut.InitRecruit>().subscribe { input ->
        val errorMessage = getResourceString(R.string.ApiErrorMessage_initRecruit)
        appScope.launch {
            val res = Res.retrySusp(errorMessage) {
                initRecruit(
                    input.call.graph,
                    errorMessage,
                    input.call.args
                )
            }.map {
                ApiDriverResult.InitRecruitResult(it.initRecruit)
            }
            emitter.update(res)
        }
    }
    out.narrow<ApiDriverOut.ResumeRecording>().subscribe { input ->
        val errorMessage = getResourceString(R.string.ApiErrorMessage_resumeRecording)
        appScope.launch {
            val res = Res.retrySusp(errorMessage) {
                resumeRecording(
                    input.call.graph,
                    errorMessage,
                    input.call.args
                )
            }.map {
                ApiDriverResult.ResumeRecordingResult(it.resumeRecording)
            }
            emitter.update(res)
        }
    }
    out.narrow<ApiDriverOut.SaveCaptureDetails>().subscribe { input ->
        val errorMessage = getResourceString(R.string.ApiErrorMessage_saveCaptureDetails)
        appScope.launch {
            val res = Res.retrySusp(errorMessage) {
                saveCaptureDetails(
                    input.call.graph,
                    errorMessage,
                    input.call.args
                )
            }.map { ApiDriverResult.SaveCaptureDetailsResult(it) }
            emitter.update(res)
        }
    }
    out.narrow<ApiDriverOut.RecordingReady>().subscribe { input ->
        val errorMessage = getResourceString(R.string.ApiErrorMessage_recordingReady)
        appScope.launch {
            val res = Res.retrySusp(errorMessage) {
                recordingReady(
                    input.call.graph,
                    errorMessage,
                    input.call.args
                )
            }.map {
                ApiDriverResult.RecordingReadyResult(it.recordingReady)
            }
            emitter.update(res)
        }
    }
    out.narrow<ApiDriverOut.CompleteRecruit>().subscribe { input ->
        val errorMessage = getResourceString(R.string.ApiErrorMessage_completeRecruit)
        appScope.launch {
            val res = Res.retrySusp(errorMessage) {
                completeRecruit(
                    input.call.graph,
                    errorMessage,
                    input.call.args
                )
            }.map { ApiDriverResult.CompleteRecruitResult(it) }
            emitter.update(res)
        }
    }
    out.narrow<ApiDriverOut.TaskResponse>().subscribe { input ->
        val errorMessage = getResourceString(R.string.ApiErrorMessage_taskResponse)
        appScope.launch {
            val res = Res.retrySusp(errorMessage) {
                // The args are a pair whose two halves are passed as separate parameters.
                taskResponseInput(
                    input.call.graph,
                    errorMessage,
                    input.call.args.first,
                    input.call.args.second
                )
            }.map { ApiDriverResult.TaskResponseResult(it) }
            emitter.update(res)
        }
    }
    return emitter.stream()
}

suspend fun confParticipate(errorMessage: String, token: ParticipateToken): ParticipateToken {
    // HTTP client with its timeouts given in seconds
    val builder = OkHttpClient.Builder()
    val unit = TimeUnit.SECONDS
    // Connect, read and write each get a 60-second limit.
    builder.connectTimeout(60, unit)
    builder.readTimeout(60, unit)
    builder.writeTimeout(60, unit)
    // A new client is built on every call, so no connection pool is shared between participations.
    val client = builder.build()
    val requestBuilder = Request.Builder()
    requestBuilder.url("https://conf-participate." + token.publicDomain)
    val request = requestBuilder.build()
    val response = client.newAsyncCall(request)
    val body = response.body
    // Any status outside 2xx, such as 404 or 500, throws a Failure whose cause holds the code and
    // the body text.
    if (response.code !in 200..299) {
        throw Failure(errorMessage, Cause("HTTP response code (${response.code}): ${body?.string()}"), true)
    }
    // A missing body is decoded as "{}"; the !! makes a null decode result throw rather than
    // return.
    val participate = safeJsonDecode(
        "ConfParticipate",
        body?.string() ?: "{}",
        ConfParticipate::class.java
    )!!
    log(LogLevel.INFO, "Conf participate", wellKnown(), participate)
    // The token itself is not modified; the caller gets a copy with confParticipate filled in.
    return token.copy(confParticipate = participate)
}
