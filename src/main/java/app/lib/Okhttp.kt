/*
 * Turns OkHttp's callback-based enqueue into a suspend function that returns the response or
 * throws the IOException.
 */
package app.lib

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun OkHttpClient.newAsyncCall(req: Request): Response {
    return suspendCoroutine { cont ->
        val callback = object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                cont.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // The response comes back open, and the caller then owns it and must close it.
                cont.resume(response)
            }
        }
        // Exactly one of the two callbacks fires, so the continuation is resumed once.
        newCall(req).enqueue(callback)
    }
}
