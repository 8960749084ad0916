package app.codec

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Stores bytes as a UTF-8 JSON string, so only byte arrays that are valid UTF-8 survive a round
 * trip; other bytes are replaced during decoding.
 */
class BytesTypeAdapter : TypeAdapter<ByteArray>() {
    override fun read(reader: JsonReader?): ByteArray? {
        if (reader == null) {
            return null
        }
        // A JSON null must be consumed with nextNull so the reader advances past it.
        return if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            null
        } else {
            val string = reader.nextString()
            string.toByteArray(Charsets.UTF_8) // Use the encoding that was originally used for serialization
        }
    }

    override fun write(writer: JsonWriter?, value: ByteArray?) {
        if (value == null) {
            writer?.nullValue()
        } else {
            writer?.value(String(value, Charsets.UTF_8)) // Use the encoding that matches the one used in read()
        }
    }
}
