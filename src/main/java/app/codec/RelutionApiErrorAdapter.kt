/*
 * Maps RelutionApiError to and from a JSON object holding message, httpStatus and an errors object
 * keyed by integer codes written as strings.
 */
package app.codec

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.misalia.relution.net.RelutionApiError
import java.lang.reflect.Type

class RelutionApiErrorAdapter: JsonDeserializer<RelutionApiError>, JsonSerializer<RelutionApiError> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): RelutionApiError? {
        if (json == null) {
            return null
        }
        // The element must be a JSON object, since asJsonObject throws for any other kind.
        val json = json.asJsonObject
        val errorDetails: MutableMap<Int, String> = mutableMapOf()
        // The payload must contain an errors object whose keys are integer text, such as "12",
        // since toInt converts each key.
        for ((key, value) in json["errors"].asJsonObject.asMap()) {
            // Primitive values are stored as their plain text; other values keep their JSON text.
            errorDetails[key.toInt()] = if (value.isJsonPrimitive) value.asString else value.toString()
        }
        // A missing httpStatus becomes -1, while message is read with asString and so must be
        // present.
        return RelutionApiError(
            message=json.get("message").asString,
            httpStatus= json.get("httpStatus")?.asInt ?: -1,
            errors = errorDetails)
    }

    override fun serialize(
        src: RelutionApiError?,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        val json = JsonObject()
        // The fields written here are the ones deserialize reads back.
        json.add("message", JsonPrimitive(src?.message))
        json.add("httpStatus", JsonPrimitive(src?.httpStatus))
        val errors = JsonObject()
        src?.errors?.let {
            for ((key, value) in it) {
                // Keys go back out as their decimal text, e.g. 12 becomes "12", matching what
                // deserialize parses.
                errors.add(key.toString(), JsonPrimitive(value))
            }
        }
        json.add("errors", errors)
        return json
    }

}
