/*
 * Wraps the server's GraphQL API for a recording session, from starting or resuming the session
 * through part uploads to finishing. Each public wrapper pairs a query text with its variables and
 * response class and hands them to gqlRpcCall. gqlRpcCall encodes the request, posts it over the
 * one shared client, rejects non-2xx statuses and GraphQL errors, then decodes the reply and
 * applies the wrapper's extractor. The three session-starting operations splice in one shared
 * field list.
 */
package app

import app.lib.Cause
import app.lib.Failure
import app.lib.LogLevel
import app.lib.log
import app.lib.newAsyncCall
import app.lib.safeJsonDecode
import app.lib.safeJsonEncode
import io.lookback.froop.Tuple2
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Every call goes through this single client, so connections can be pooled. Connecting, reading
 * and writing can each wait up to 60 seconds before the call fails.
 */
val OK_HTTP_CLIENT: OkHttpClient = OkHttpClient.Builder().apply {
  connectTimeout(60, TimeUnit.SECONDS)
  readTimeout(60, TimeUnit.SECONDS)
  writeTimeout(60, TimeUnit.SECONDS)
}.build()

// --- Gql
private const val SUBMIT_TASK_RESPONSES = """
mutation SubmitTaskResponses(${'$'}var1: ID!, ${'$'}var2: [TaskResponseInput!]!) {
submitTaskResponses(recordingSessionToken: ${'$'}var1, responses: ${'$'}var2)
}
"""
/**
 * The ${'$'} template yields a literal dollar sign, so GraphQL variable names such as $var1 pass
 * through Kotlin string interpolation unchanged.
 */
private const val RECORDING_FINISHED = """
mutation RecFinished(${'$'}var1: RecordingFinishedInput!) {
    recordingFinished(finished: ${'$'}var1)
} 
"""
private const val COMPLETE_RECRUIT = """
mutation CompleteRecruit(${'$'}var1: ID!) {
    completeRecruit(recordingSessionToken: ${'$'}var1)
}
"""
private const val SAVE_CAPTURE_DETAILS = """
mutation SaveCaptureDetails(${'$'}var1: CaptureDetailsInput!) {
    saveCaptureDetails(details: ${'$'}var1)
} 
"""
private const val RECORDING_READY = """
mutation RecordingReady(${'$'}var1: RecordingReadyInput!) {
    recordingReady(ready: ${'$'}var1) {
        recordingId
    }
}
"""
private const val PREPARE_PART_UPLOAD = """
mutation PrepareUpload(${'$'}var1: ID!, ${'$'}var2: [ID!]!) {
    preparePartUpload(recordingSessionToken: ${'$'}var1, partIds: ${'$'}var2) {
        uploadEntryId
        partFileType
        partId
        uploadUrl
    }
}    
"""
/**
 * This selection set is spliced into INIT_RECORDING, INIT_RECRUIT and RESUME_RECORDING, so any
 * edit here changes all three requests at once.
 */
private const val RECORDING_CONFIG_FIELDS = """
recordingSessionToken
recordingId
userMessage {
    title
    body
    URL
    buttonTitle
    blocking
}
participantMessages {
    landingPageMessage(format: HTML)
    instructions(format: HTML)
    finalMessage(format: HTML)
    styles
}
landingPage {
    url
}
cameraRequirement
showBrowserUI
steps {
    id
    type
    description(format: HTML)
    styles
    options
    attachment {
        type
        value
        autoOpen
        showBrowserUI
    }
}
locale
"""
/**
 * Unlike the two init mutations, which return the config fields directly, resume nests them under
 * recordingConfig.
 */
private const val RESUME_RECORDING = """
query ResumeRecording(${'$'}var1: ID!) {
    resumeRecording(recordingSessionToken: ${'$'}var1) {
        recordingConfig {
$RECORDING_CONFIG_FIELDS
        }
    }
}
"""
private const val PART_FINISHED = """
mutation PartFinished(${'$'}var1: ID!, ${'$'}var2: RecordingPart!) {
    partFinished(recordingSessionToken: ${'$'}var1, part: ${'$'}var2)
} 
"""
private const val INIT_RECORDING = """
mutation InitRecording(${'$'}var1: InitRecordingInput!) {
    initRecording(init: ${'$'}var1) {
$RECORDING_CONFIG_FIELDS
    }
}
"""
private const val INIT_RECRUIT = """
mutation InitRecruit(${'$'}var1: InitRecruitInput!) {
    initRecruit(init: ${'$'}var1) {
$RECORDING_CONFIG_FIELDS
    }
}
"""

/**
 * Every GraphQL call in this file ends here. The result is whatever extract returns from the
 * decoded response class, so callers decide between the data payload and Unit.
 */
suspend fun <V : Vars, GqlRes : GqlResponse, Ret> gqlRpcCall(
  graph: String,
  vars: V,
  gql: String,
  errorMessage: String,
  resultClass: Class<GqlRes>,
  extract: (GqlRes) -> Ret
): Ret {
  val reqObj = GqlQuery(gql, vars)
  log(LogLevel.TRACE, "GQL SEND: $reqObj")
  val jsonReq = safeJsonEncode("gql rpc call", reqObj)

  val req = Request.Builder()
    .url("https://$graph/graphql")
    .addHeader("x-lookback-auth", """{"anonymous": true}""")
    .addHeader("content-type", "application/json")
    .method("POST", jsonReq.toRequestBody())
    .build()

  val res = OK_HTTP_CLIENT.newAsyncCall(req)
  // A status outside 200..299 throws before any decoding and puts the response body text in the
  // cause. This path passes true as the third Failure argument, while GraphQL errors pass false.
  if (res.code !in 200..299) throw Failure(errorMessage,
      Cause("HTTP response code (${res.code}): ${res.body?.string()}"), true)
  // The body is null-safe read, so a response without a body reaches the decoder as null.
  val resBytes = res.body?.string()

  log(LogLevel.TRACE, "GQL RECV: $resBytes")
  // The !! throws if decoding yields null, so extract never sees a null response.
  val ret = safeJsonDecode<GqlRes>("gql return", resBytes, resultClass)!!
  // Even a 2xx reply fails when errors is non-empty. Only the first error's message and its
  // optional extensions code reach the Failure.
  if (!ret.errors.isNullOrEmpty()) ret.errors[0].run {
    throw Failure(errorMessage, Cause(this.message, this.extensions?.code), false)
  }
  return extract(ret)
}

suspend fun initRecording(graph: String, errorMessage: String, inp: InitRecordingInput): InitRecordingResponse {
  return gqlRpcCall(graph, Vars.Vars1(inp), INIT_RECORDING, errorMessage, GqlResponseInitRecording::class.java) { it.data }
}

suspend fun initRecruit(graph: String, errorMessage: String, inp: InitRecruitInput): InitRecruitResponse {
  return gqlRpcCall(graph, Vars.Vars1(inp), INIT_RECRUIT, errorMessage, GqlResponseInitRecruit::class.java) { it.data }
}

/**
 * Only the session token string is sent, as var1.
 */
suspend fun resumeRecording(domain: String, errorMessage: String, inp: String): ResumeRecordingResponse {
  return gqlRpcCall(domain, Vars.Vars1(inp), RESUME_RECORDING, errorMessage, GqlResponseResumeRecording::class.java) { it.data }
}

/**
 * The token goes in as var1 and inp as var2. The empty extractor discards the response, as it does
 * for all Unit-returning wrappers here.
 */
suspend fun taskResponseInput(graph: String, errorMessage: String, token: String, inp: TaskResponseInput) {
  gqlRpcCall(graph, Vars.Vars2(token, inp), SUBMIT_TASK_RESPONSES, errorMessage, GqlResponseTaskResponseInput::class.java) { }
}

suspend fun recordingReady(graph: String, errorMessage: String, inp: RecordingReadyInput): RecordingReadyResponse {
  return gqlRpcCall(graph, Vars.Vars1(inp), RECORDING_READY, errorMessage, GqlResponseRecordingReady::class.java) { it.data }
}

suspend fun recordingFinished(graph: String, errorMessage: String, inp: RecordingFinishedInput) {
  gqlRpcCall(graph, Vars.Vars1(inp), RECORDING_FINISHED, errorMessage, GqlResponseRecordingFinished::class.java) { }
}

suspend fun completeRecruit(domain: String, errorMessage: String, inp: String) {
  gqlRpcCall(domain, Vars.Vars1(inp), COMPLETE_RECRUIT, errorMessage, GqlResponseCompleteRecruit::class.java) { }
}

suspend fun saveCaptureDetails(graph: String, errorMessage: String, inp: CaptureDetailsInput) {
  gqlRpcCall(graph, Vars.Vars1(inp), SAVE_CAPTURE_DETAILS, errorMessage, GqlResponseSaveCaptureDetails::class.java) { }
}

/**
 * inp.a is the recording session token and inp.b the list of part ids, matching var1 and var2 of
 * PREPARE_PART_UPLOAD.
 */
suspend fun preparePartUpload(graph: String, errorMessage: String, inp: Tuple2<String, List<String>>): PreparePartUploadResponse {
  return gqlRpcCall(graph, Vars.Vars2(inp.a, inp.b), PREPARE_PART_UPLOAD, errorMessage, GqlResponsePreparePartUpload::class.java) { it.data }
}

/**
 * inp.a is the session token and inp.b the finished part, sent as var1 and var2.
 */
suspend fun partFinished(graph: String, errorMessage: String, inp: Tuple2<String, RecordingPart>) {
  gqlRpcCall(graph, Vars.Vars2(inp.a, inp.b), PART_FINISHED, errorMessage, GqlResponsePartFinished::class.java) { }
}
