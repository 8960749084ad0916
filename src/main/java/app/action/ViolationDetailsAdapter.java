package app.action;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.misalia.relution.model.entities.mdm.ViolationDetails;
import com.misalia.relution.model.entities.mdm.ViolationDetailsAppCompliance;
import com.misalia.relution.model.entities.mdm.ViolationDetailsVpnPolicy;

import java.lang.reflect.Type;

/**
 * Reads and writes the details of a violation as the subclass its "type" names:
 * APP_COMPLIANCE_INVALID and VPN_INVALID; details of any other type are read as null.
 */
public class ViolationDetailsAdapter implements JsonSerializer<ViolationDetails>, JsonDeserializer<ViolationDetails> {

    @Override
    public JsonElement serialize(ViolationDetails details, Type type, JsonSerializationContext context) {
        return context.serialize(details, details.getClass());
    }

    @Override
    public ViolationDetails deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        if (!json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement typeElement = object.get("type");
        if (typeElement == null || typeElement.isJsonNull()) {
            return null;
        }
        switch (typeElement.getAsString()) {
            case "APP_COMPLIANCE_INVALID":
                return context.deserialize(object, ViolationDetailsAppCompliance.class);
            case "VPN_INVALID":
                return context.deserialize(object, ViolationDetailsVpnPolicy.class);
            default:
                return null;
        }
    }
}
