/*
 * The base Gson factory that returns a hooked adapter for its target type and any subtype. It
 * gives subclasses a write hook, an optional read hook and a choice of null output, plus a helper
 * that drops JSON-null members.
 */
package app.serialization;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.Map;

abstract class NullStrippingAdapterFactory implements TypeAdapterFactory {
    private final Class targetType;

    NullStrippingAdapterFactory(Class targetType) {
        this.targetType = targetType;
    }

    private void removeNullEntries(JsonObject object) {
        // Removing through the iterator avoids a ConcurrentModificationException on the entry set.
        // Only top-level members are checked; nested objects keep their nulls.
        Iterator iterator = object.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            if (((JsonElement)entry.getValue()).isJsonNull()) {
                iterator.remove();
            }
        }

    }

    /**
     * Does nothing by default; subclasses may override it to adjust the parsed tree before
     * binding.
     */
    void prepareRead(JsonElement element) {
    }

    abstract void decorateWrite(Object value, JsonElement element);

    abstract boolean shouldSerializeNulls();

    public final TypeAdapter create(Gson gson, TypeToken token) {
        // Returning null makes Gson try the next factory. A subclass of the target type matches,
        // while an unrelated type such as String does not.
        if (!this.targetType.isAssignableFrom(token.getRawType())) {
            return null;
        } else {
            return new HookedTypeAdapter(this, gson, token);
        }
    }

    void stripNulls(JsonElement element) {
        // Arrays, primitives and JSON null are left unchanged.
        if (element.isJsonObject()) {
            this.removeNullEntries(element.getAsJsonObject());
        }

    }
}
