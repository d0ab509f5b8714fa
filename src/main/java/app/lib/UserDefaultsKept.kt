/*
 * Keeps one typed value under a preference key: reads decode the stored JSON, or the encoded
 * default when nothing is stored, and cache it; updates write the preference and hand back a fresh
 * holder.
 */
package app.lib

import app.getStringPreference
import app.setPreference
import java.io.Externalizable
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput

// A preference-backed value, stored as JSON under [key] and cached once read.
class UserDefaultsKept<T>(val key: String, private val clazz: Class<T>, val default: () -> T): Externalizable {
    var internal: T? = null

    private val storedStr: String
        get() {
            val s = getStringPreference(key)
            if (s == null) return safeJsonEncode("user defaults default()", default())
            else return s
        }

    val value: T
        get() {
            // Decoding runs only while the cache is null, so later reads skip the preference
            // store.
            if (this.internal == null) this.internal = safeJsonDecode("user defaults", storedStr, clazz)
            return this.internal!!
        }

    fun update(newValue: T): UserDefaultsKept<T> {
        setPreference(key, safeJsonEncode("user defaults", newValue))
        // The receiver's cache stays as it was, so callers must keep the returned holder to see
        // newValue.
        val res = UserDefaultsKept(key, clazz, default)
        res.internal = newValue
        return res
    }

    override fun readExternal(inp: ObjectInput?) {
        this.internal = safeJsonDecode("user defaults external", storedStr, clazz, true)
    }

    @Throws(IOException::class)
    override fun writeExternal(out: ObjectOutput?) {
        out!!.writeChars(safeJsonEncode("user defaults external", value))
    }
}
