package com.misalia.relution.model.entities.common;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Formatter;

import java.util.Locale;

/**
 * Property rows with formatted values: dates, durations, sizes and counts, plus captions and
 * separators that group the rows. A label id of 0 gives a row without name; a date of 0 or less
 * means the event never happened and gives a row without text.
 */
public class Properties extends PropertiesBase {

    public Properties(Context context) {
        super(context);
    }

    private String getLabel(int label) {
        return label != 0 ? context.getString(label) : null;
    }

    public EditableProperty addDateTime(int label, long timestamp) {
        String text = timestamp > 0
                ? DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME)
                : null;
        return add(new EditableProperty(Property.TYPE_PROPERTY, getLabel(label), text));
    }

    /** The time passed since the given date, e.g. "5 minutes ago". */
    public EditableProperty addTimeSince(int label, long timestamp) {
        CharSequence text = timestamp > 0 ? DateUtils.getRelativeTimeSpanString(timestamp) : null;
        return add(new EditableProperty(Property.TYPE_PROPERTY, getLabel(label), text));
    }

    /** A duration in milliseconds, as hours, minutes and seconds. */
    public EditableProperty addTimeSpan(int label, long millis) {
        String text = millis >= 0 ? DateUtils.formatElapsedTime(millis / 1000L) : null;
        return add(new EditableProperty(Property.TYPE_PROPERTY, getLabel(label), text));
    }

    public EditableProperty addFileSize(int label, long bytes) {
        return add(new EditableProperty(Property.TYPE_PROPERTY, getLabel(label), Formatter.formatFileSize(context, bytes)));
    }

    public EditableProperty addValue(int label, long value) {
        return add(new EditableProperty(Property.TYPE_PROPERTY, getLabel(label), String.format(Locale.getDefault(), "%,d", value)));
    }

    public EditableProperty addCaption(int caption) {
        return addCaption(context.getString(caption));
    }

    public EditableProperty addCaption(String caption) {
        return add(new EditableProperty(Property.TYPE_CAPTION, caption, null));
    }

    public EditableProperty addSeparator() {
        return add(new EditableProperty(Property.TYPE_SEPARATOR, null, null));
    }
}
