/*
 * Converts OffsetDateTime values to and from JSON strings with a private formatter, ISO offset
 * date-time by default; JSON null maps to null in both directions.
 */
package app.codec

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class OffsetDateTimeAdapter(private val formatter: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME,) : TypeAdapter<OffsetDateTime>() {

    override fun write(writer: JsonWriter?, dateTime: OffsetDateTime?) {
        if (dateTime == null) {
            writer?.nullValue()
        } else {
            writer?.value(formatter.format(dateTime))
        }
    }

    override fun read(reader: JsonReader?): OffsetDateTime? {
        if (reader == null) {
            return null
        }
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }

        val string = reader.nextString()
        // With the ISO default the text must carry an offset, such as +02:00 or Z; text without
        // one throws DateTimeParseException.
        return OffsetDateTime.parse(string, formatter)
    }

}
