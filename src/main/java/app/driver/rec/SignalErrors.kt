/*
 * Reads each error's code from the digits after the last underscore in its name, so
 * DORMAMA_DOESNT_WORK_HERE_4000 gives 4000.
 */
package app.driver.rec

import app.LiveError
import app.LiveErrorPermanent

private val LiveErrorMap by lazy { LiveError.entries.map { it.name.split("_").last().toInt() to it }.toMap() }

val LiveError.code: Int
    get() = name.split("_").last().toInt()

/**
 * 4020 is removed, so an error with that code never counts as permanent.
 */
private val LiveErrorPermanentList by lazy {
    LiveErrorPermanent.entries.map { it.name.split("_").last().toInt() }
        .filterNot { it == 4020 }
}

fun LiveError.isPermanent(): Boolean {
    return code in LiveErrorPermanentList
}

/**
 * Any code with no matching entry falls back to the 4000 error.
 */
fun liveErrorFromCode(code: Int): LiveError {
    return LiveErrorMap[code] ?: LiveError.DORMAMA_DOESNT_WORK_HERE_4000
}
