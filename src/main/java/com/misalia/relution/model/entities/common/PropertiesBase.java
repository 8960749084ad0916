package com.misalia.relution.model.entities.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ordered list of property rows whose names and texts come from string resources.
 */
public class PropertiesBase {

    protected final Context context;
    private final List<Property> properties = new ArrayList<>();

    public PropertiesBase(Context context) {
        this.context = context;
    }

    protected <T extends Property> T add(T property) {
        properties.add(property);
        return property;
    }

    private String getName(int name) {
        return name != 0 ? context.getString(name) : null;
    }

    /** A row without name whose text is the given string resource. */
    public EditableProperty addProperty(int text) {
        return addProperty(text, new Object[0]);
    }

    /**
     * A row without name whose text is the given string resource, formatted with the arguments (an
     * array, so that a call with a name and a format resource picks the method below).
     */
    public EditableProperty addProperty(int text, Object[] args) {
        return add(new EditableProperty(Property.TYPE_PROPERTY, null, context.getString(text, args)));
    }

    /** A named row whose text is the given string resource. */
    public EditableProperty addProperty(int name, int text) {
        return add(new EditableProperty(Property.TYPE_PROPERTY, getName(name), context.getString(text)));
    }

    /** A named row whose text is the given string resource, formatted with the arguments. */
    public EditableProperty addProperty(int name, int format, Object... args) {
        return add(new EditableProperty(Property.TYPE_PROPERTY, getName(name), context.getString(format, args)));
    }

    /** A named row whose text is the format string filled with the arguments. */
    public EditableProperty addProperty(int name, String format, Object... args) {
        String text = format != null && args.length > 0 ? String.format(format, args) : format;
        return add(new EditableProperty(Property.TYPE_PROPERTY, getName(name), text));
    }

    public EditableProperty addProperty(String name, String text) {
        return add(new EditableProperty(Property.TYPE_PROPERTY, name, text));
    }

    /** A row without name whose text is the plural form of the resource for the quantity. */
    public EditableProperty addQuantityText(int text, int quantity, Object... args) {
        return add(new EditableProperty(Property.TYPE_PROPERTY, null,
                context.getResources().getQuantityString(text, quantity, args)));
    }

    /** Appends the given rows after the ones already added. */
    public void addProperties(List<Property> rows) {
        properties.addAll(rows);
    }

    public List<Property> asList() {
        return Collections.unmodifiableList(properties);
    }
}
