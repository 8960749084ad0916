/*
 * Wraps the next Gson adapter for a type so that a NullStrippingAdapterFactory can edit the JSON
 * tree around it. Writing turns the value into a tree with the delegate, lets the factory decorate
 * it, then writes the tree under the factory's null policy. Reading parses a tree, lets the
 * factory prepare it, then binds it with the delegate. No state is kept between calls except the
 * injected factory, Gson and type.
 */
package app.serialization;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

class HookedTypeAdapter extends TypeAdapter {
    private final NullStrippingAdapterFactory factory;
    private final Gson gson;
    private final TypeToken typeToken;

    HookedTypeAdapter(NullStrippingAdapterFactory factory, Gson gson, TypeToken typeToken) {
        this.factory = factory;
        this.gson = gson;
        this.typeToken = typeToken;
    }

    private void writeWithHooks(JsonWriter writer, Object value) throws IOException {
        boolean serializeNulls = writer.getSerializeNulls();

        try {
            TypeAdapter elementAdapter = this.gson.getAdapter(JsonElement.class);
            // getDelegateAdapter skips this factory and returns the next matching adapter, which
            // prevents recursion back into this wrapper.
            JsonElement tree = this.gson
                    .getDelegateAdapter(this.factory, this.typeToken)
                    .toJsonTree(value);
            this.factory.decorateWrite(value, tree);
            // The serialize-nulls flag applies only while the tree is written. The finally block
            // restores the caller's setting even if decoration or writing throws.
            writer.setSerializeNulls(this.factory.shouldSerializeNulls());
            elementAdapter.write(writer, tree);
        } finally {
            writer.setSerializeNulls(serializeNulls);
        }
    }

    public Object read(JsonReader reader) throws IOException {
        TypeAdapter elementAdapter = this.gson.getAdapter(JsonElement.class);
        TypeAdapter delegateAdapter = this.gson.getDelegateAdapter(this.factory, this.typeToken);
        // The whole value is buffered as a tree, which prepareRead may change before the delegate
        // binds it.
        JsonElement element = (JsonElement)elementAdapter.read(reader);
        this.factory.prepareRead(element);
        return delegateAdapter.fromJsonTree(element);
    }
    public void write(JsonWriter writer, Object value) throws IOException {
        if (value != null) {
            this.writeWithHooks(writer, value);
        } else {
            // Null values are written directly, so decorateWrite never receives null.
            writer.nullValue();
        }

    }
}
