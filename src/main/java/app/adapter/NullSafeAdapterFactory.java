package app.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Makes every type adapter null-safe: a null value is written as JSON null and JSON null is read
 * as null, without reaching the type's own adapter.
 */
public class NullSafeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        return gson.getDelegateAdapter(this, type).nullSafe();
    }
}
