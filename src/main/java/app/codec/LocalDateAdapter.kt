/*
 * Converts LocalDate values to and from JSON strings with one formatter, ISO year-month-day by
 * default, writing and reading JSON null for a missing date.
 */
package app.codec

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class LocalDateAdapter(val formatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE) :
    TypeAdapter<LocalDate>() {

    override fun write(writer: JsonWriter?, date: LocalDate?) {
        if (date == null)
            writer?.nullValue()
        else
            writer?.value(formatter.format(date))
    }

    override fun read(reader: JsonReader?): LocalDate? {
        if (reader == null) {
            return null
        }
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }

        val string = reader.nextString()
        // Text that does not match the formatter makes parse throw DateTimeParseException, e.g. a
        // slash-separated date under the ISO default.
        return LocalDate.parse(string, formatter)
    }
}
