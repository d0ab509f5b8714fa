package app.lib

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.util.Date

/**
 * Converts date [Date] <-> [Long] timestamps in SECONDs (not milliseconds)
 */
class TimestampDateTypeAdapter : TypeAdapter<Date>() {

  /**
   * Reads whole seconds, so 2 becomes Date(2000); a null value reads as null.
   */
  override fun read(reader: JsonReader?) = reader?.run {
    if (peek() == JsonToken.NULL) nextNull().let { null } else Date(nextLong() * 1000)
  }

  override fun write(out: JsonWriter, value: Date?) {
    if (value == null) {
      out.nullValue()
      return
    }
    // Integer division drops milliseconds, so 1999 ms is written as 1.
    out.value(value.time / 1000)
  }
}
