package com.misalia.relution.model.entities.common;

import android.content.Intent;
import android.graphics.Typeface;

/**
 * A property row whose look and click target can still be set; the setters return the row so
 * calls can be chained.
 */
public class EditableProperty extends Property {

    public EditableProperty(int type, String name, CharSequence text) {
        super(type, name, text);
    }

    public EditableProperty withImage(int image) {
        this.image = image;
        return this;
    }

    public EditableProperty withIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public EditableProperty withTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
