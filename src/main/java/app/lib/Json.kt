/*
 * Shares one Gson instance that handles Date through TimestampDateTypeAdapter. Decode and encode
 * failures are logged at WARN and then either rethrown or swallowed when failOk is set.
 */
package app.lib

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.Date

val gson: Gson = GsonBuilder()
    .registerTypeAdapter(Date::class.java, TimestampDateTypeAdapter())
    .create()

fun <T> safeJsonDecode(name: String, json: String?, type: Class<T>, failOk: Boolean = false): T? {
    return try {
        gson.fromJson(json, type)
    } catch (ex: Throwable) {
        log(LogLevel.WARN, "json decode failed ($name): $ex")
        if (failOk) {
            // With failOk, a failed decode returns null, which looks the same as a decode that
            // succeeded and produced null.
            null
        } else {
            throw ex
        }
    }
}

fun <T> safeJsonEncode(name: String, v: T, failOk: Boolean = false): String {
    return try {
        gson.toJson(v)
    } catch (ex: Throwable) {
        log(LogLevel.WARN, "json encode failed ($name): $ex")
        if (failOk) {
            ""
        } else {
            throw ex
        }
    }
}
