/*
 * Gson adapter that writes every value, including null, as the same placeholder string and throws
 * on any read.
 */
package app

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import java.io.IOException

class AbbreviateTypeAdapter() : TypeAdapter<Any>() {
	override fun read(reader: JsonReader?): Any {
		throw Error("not implemented")
	}

	@Throws(IOException::class)
	override fun write(out: JsonWriter?, value: Any?): Unit {
		// With a null writer nothing is written.
		out?.value("...abbreviated...")
	}

}
