/*
 * Writes violation details to JSON and reads them back. Reading first peeks at the object's "type"
 * property to decide which concrete subclass Gson should build. Both directions use a Gson
 * instance that handles only Expose-annotated fields, so other fields are neither written nor
 * filled in.
 */
package app.compliance2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.misalia.relution.model.entities.mdm.ViolationDetails;
import com.misalia.relution.model.entities.mdm.ViolationDetailsAppCompliance;
import com.misalia.relution.model.entities.mdm.ViolationDetailsVpnPolicy;

public class ViolationDetailsConverter {
    private final Gson gson = (new GsonBuilder()).excludeFieldsWithoutExposeAnnotation().create();

    public String toJson(ViolationDetails details) {
        return (details != null ? this.gson.toJson(details) : null);
    }

    public ViolationDetails fromJson(String json) {
        ViolationDetails details = null;
        if (json == null) {
            return null;
        } else {
            // The string is parsed once here only to read the discriminator. Input that is valid
            // JSON but not an object, such as an array, makes getAsJsonObject throw an
            // IllegalStateException.
            JsonElement typeElement = JsonParser.parseString(json).getAsJsonObject().get("type");
            // A missing or JSON-null type returns null without trying any subclass parse.
            if (typeElement != null && !typeElement.isJsonNull()) {
                String type = typeElement.getAsString();
                type.hashCode();
                // Only two type values are mapped. Any other string, for example "UNKNOWN", leaves
                // details null, so the method returns null.
                if (!type.equals("APP_COMPLIANCE_INVALID")) {
                    if (type.equals("VPN_INVALID")) {
                        details = this.gson.fromJson(json, ViolationDetailsVpnPolicy.class);
                    }
                } else {
                    details = this.gson.fromJson(json, ViolationDetailsAppCompliance.class);
                }

                return details;
            } else {
                return null;
            }
        }
    }
}
