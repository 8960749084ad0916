package app.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * The app's gson writes only fields marked @Expose. A class of the app that marks none of its
 * fields would be written as an empty object; such a class is written with all its fields instead.
 * Platform and library classes, collections, maps, arrays and enums are left to gson.
 */
public class ExposeAdapterFactory implements TypeAdapterFactory {

    private final Gson plainGson = new Gson();

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (!isAppClass(rawType) || hasExposedField(rawType)) {
            return null;
        }
        return plainGson.getAdapter(type);
    }

    private static boolean isAppClass(Class<?> type) {
        if (type.isPrimitive() || type.isArray() || type.isEnum() || type.isInterface()
                || Modifier.isAbstract(type.getModifiers())
                || Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)) {
            return false;
        }
        String name = type.getName();
        return name.startsWith("com.misalia.") || name.startsWith("app.");
    }

    private static boolean hasExposedField(Class<?> type) {
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (field.isAnnotationPresent(Expose.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
