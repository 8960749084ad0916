/*
 * Converts LocalDateTime values to and from JSON strings through one formatter, ISO local
 * date-time by default; a JSON null reads as null and a null value writes JSON null.
 */
package app.codec

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class LocalDateTimeAdapter(val formatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME) :
    TypeAdapter<LocalDateTime>() {

    override fun write(writer: JsonWriter?, dateTime: LocalDateTime?) {
        if (dateTime == null) {
            writer?.nullValue()
        } else {
            writer?.value(formatter.format(dateTime))
        }
    }

    override fun read(reader: JsonReader?): LocalDateTime? {
        if (reader == null) {
            return null
        }
        if (reader.peek() == JsonToken.NULL) {
            // The null token must be consumed here, otherwise the reader stays on it and
            // nextString would fail.
            reader.nextNull()
            return null
        }

        val string = reader.nextString()
        return LocalDateTime.parse(string, formatter)
    }

}
