/*
 * A Gson adapter factory for DeviceModel and its subtypes. When writing, it removes null top-level
 * properties but always emits "pushToken", writing an explicit JSON null when the model has none.
 */
package app.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.misalia.relution.model.entities.mdm.DeviceModel;

public class DeviceAdapterFactory extends NullStrippingAdapterFactory {
    public DeviceAdapterFactory() {
        super(DeviceModel.class);
    }

    @Override
    void decorateWrite(Object value, JsonElement element) {
        this.addMissingFields((DeviceModel)value, element);
    }

    @Override
    boolean shouldSerializeNulls() {
        // Returning true makes the hooked adapter write the re-added null instead of dropping it.
        return true;
    }

    void addMissingFields(DeviceModel model, JsonElement element) {
        JsonObject object = element.getAsJsonObject();
        // Strip first, then re-add. In the opposite order, stripNulls would remove the null
        // pushToken again.
        this.stripNulls(element);
        if (model.getPushToken() == null) {
            object.addProperty("pushToken", (String)null);
        }

    }
}
