/*
 * A Gson adapter factory for DeviceDetailsModel and its subtypes. It drops null top-level
 * properties on write but keeps an explicit null for "apiLevelSamsungMDM" when the model's value
 * is null.
 */
package app.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.misalia.relution.model.entities.mdm.DeviceDetailsModel;

public class DeviceDetailsAdapterFactory extends NullStrippingAdapterFactory {
    public DeviceDetailsAdapterFactory() {
        super(DeviceDetailsModel.class);
    }

    @Override
    void decorateWrite(Object value, JsonElement element) {
        this.addMissingFields((DeviceDetailsModel)value, element);
    }

    @Override
    boolean shouldSerializeNulls() {
        // Needed so the JSON null added for apiLevelSamsungMDM actually appears in the output.
        return true;
    }

    void addMissingFields(DeviceDetailsModel model, JsonElement element) {
        JsonObject object = element.getAsJsonObject();
        // Removal must come before the addProperty below, or the deliberately added null would be
        // stripped as well.
        this.stripNulls(element);
        if (model.getApiLevelSamsungMDM() == null) {
            object.addProperty("apiLevelSamsungMDM", (String)null);
        }

    }
}
