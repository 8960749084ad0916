package com.misalia.relution.model.entities.common;

import android.content.Intent;
import android.graphics.Typeface;

/**
 * One row of a property list: a name and its text, or a caption or separator row.
 */
public class Property {

    public static final int TYPE_PROPERTY = 0;
    public static final int TYPE_CAPTION = 1;
    public static final int TYPE_SEPARATOR = 2;

    protected final int type;
    protected final String name;
    protected final CharSequence text;
    protected int image;
    protected Intent intent;
    protected Typeface typeface;
    protected int autoLinkMask;
    protected boolean enabled = true;

    public Property(int type, String name, CharSequence text) {
        this.type = type;
        this.name = name;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public CharSequence getText() {
        return text;
    }

    /** The drawable resource shown with the row, 0 for none. */
    public int getImage() {
        return image;
    }

    /** The intent started when the row is clicked, or null. */
    public Intent getIntent() {
        return intent;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /** The link mask (see android.text.util.Linkify) applied to the text. */
    public int getAutoLinkMask() {
        return autoLinkMask;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
