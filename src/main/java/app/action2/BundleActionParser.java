/*
 * Turns a push-message Bundle into an ActionModel. A "data" entry is read as the whole model in
 * JSON; otherwise every bundle entry becomes a model field, with "details" decoded from a JSON
 * string into a map.
 */
package app.action2;

import android.os.Bundle;

import app.util.MapUtils;

import com.google.gson.Gson;
import com.misalia.relution.model.entities.mdm.ActionModel;

import java.util.Map;
import java.util.Objects;

/**
 * Converts the data of a message bundle into {@link ActionModel} instances.
 *
 */
public class BundleActionParser implements ActionModelFactory {

    private final Gson gsonParser;

    public BundleActionParser(Gson gsonParser) {
        this.gsonParser = gsonParser;
    }

    /**
     * Only "details" is read as JSON, and it must hold a String or the cast throws
     * ClassCastException.
     */
    private Object readBundleValue(Bundle dataBundle, String key) {
        Object value = dataBundle.get(key);
        if (Objects.equals(key, "details")) {
            value = gsonParser.fromJson((String) value, Map.class);
        }
        return value;
    }

    @Override
    public ActionModel create(Bundle dataBundle) {
        // When "data" is present, every other key in the bundle is ignored.
        if (dataBundle.containsKey("data")) {
            String data = dataBundle.getString("data");
            return gsonParser.fromJson(data, ActionModel.class);
        } else {

            Map action = MapUtils.newHashMapWithCapacity(dataBundle.size());
            // Set before the copy loop, so a "state" key in the bundle overwrites this default.
            action.put("state", "PUSH_SENT");

            for (String key : dataBundle.keySet()) {
                action.put(key, readBundleValue(dataBundle, key));
            }
            // A bundle without "creationDate" gets the current epoch milliseconds.
            if (!action.containsKey("creationDate"))
                action.put("creationDate", System.currentTimeMillis());

            // Convert to ActionModel
            String json = gsonParser.toJson(action);
            // Serialising the map and parsing it back lets Gson fill ActionModel fields by key
            // name.
            return gsonParser.fromJson(json, ActionModel.class);
        }
    }
}
