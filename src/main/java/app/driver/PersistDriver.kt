/*
 * Keeps one Serializable value as JSON in a single file, driven by Save, Read and Clear messages,
 * and reports reads as PersistIn.Result. Saves run inline when syncSave is set and otherwise on
 * the pool. Reads always run on the pool and emit Found or NotFound. Clears delete the file
 * inline. Every read, write and delete holds the lock of the clears counter.
 */
package app.driver

import app.lib.safeJsonDecode
import app.lib.safeJsonEncode
import app.onPool
import io.lookback.froop.FSink
import io.lookback.froop.FStream
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

fun <T: Serializable> PersistDriver(path: String, clazz: Class<T>, output: FStream<PersistOut<T>>, syncSave: Boolean = false): FStream<PersistIn<T>> {
    val sink = FSink<PersistIn<T>>()
    // Counts the clears. The file is read, written and deleted under its lock, and a pooled save
    // emitted before a clear is dropped, so cleared data does not come back.
    val clears = AtomicInteger()

    output.narrow<PersistOut.Save<T>>().subscribe { out ->
        val clearsBefore = clears.get()
        when {
            syncSave -> synchronized(clears) { saveSerializableFile(path, out.t) }
            else -> onPool {
                synchronized(clears) { if (clears.get() == clearsBefore) saveSerializableFile(path, out.t) }
            }
        }
    }

    output.narrow<PersistOut.Read<T>>().subscribe { out ->
        onPool {
            // Any read or decode failure yields null and then NotFound, so a missing file and an
            // unreadable one look the same to subscribers.
            val readResult: ReadResult<T> = synchronized(clears) { readSerializableFile(path, clazz) }?.let { ReadResult.Found(it) } ?: ReadResult.NotFound()

            sink.update(PersistIn.Result(readResult))
        }
    }

    output.narrow<PersistOut.Clear<T>>().subscribe { out ->
        synchronized(clears) {
            clears.incrementAndGet()
            try {
                File(path).delete()
            } catch (e: Throwable) {
            }
        }
    }

    return sink.stream()
}

fun <T: Serializable> readSerializableFile(path: String, clazz: Class<T>): T? = try {
    File(path).readText(Charsets.UTF_8).let<String, T?> {
        safeJsonDecode("persist driver", it, clazz)
    }
} catch (e: Throwable) {
    null
}

fun <T: Serializable> saveSerializableFile(path: String, t: T){
    try {
        val json = safeJsonEncode("perist driver", t)

        val f = File(path)

        // Opening a FileOutputStream truncates the old content before the new JSON is written.
        FileOutputStream(f).use { it.write(json.toByteArray(Charsets.UTF_8)) }
    }
    catch (e: Throwable) {
        // Failures are rethrown as Error; for a pooled save, this is raised on the pool thread,
        // not on the caller's.
        throw Error("Failed to save JSON to: $path", e)
    }
}
