/*
 * Shows a fixed prefix string before the typed text by installing a custom drawable in the left
 * compound-drawable slot, and reports taps on that area to an optional listener. The constructor
 * reads the prefix and its colour from styled attributes. setPrefixText swaps in a new drawable
 * sized to the new string, while the drawable reads the current text and colour state list each
 * time it draws. Touch handling runs before the base handler and never consumes the event itself.
 */
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;
import res.styleable.StyleableIds;

public class PrefixTextInputEditText extends TextInputEditText {
    private String prefixText = "";
    private OnClickListener prefixClickListener;
    /**
     * Field initialisers run after the super constructor, so this picks up the text colours the
     * base style set; the attribute read in the constructor may then replace it.
     */
    private ColorStateList prefixTextColor = getTextColors();

    public PrefixTextInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * Wraps a single colour so every drawable state resolves to it.
     */
    public void setPrefixTextColor(int colour) {
        this.prefixTextColor = ColorStateList.valueOf(colour);
    }

    public PrefixTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.prefixTextAttrs);
        applyAttributes(attributes);
        // applyAttributes reads everything it needs before the TypedArray is recycled here; it
        // must not be read afterwards.
        attributes.recycle();
    }

    public void setPrefixTextColor(ColorStateList colorStateList) {
        this.prefixTextColor = colorStateList;
    }

    /**
     * Applies the colour before the text, and only when each attribute is present. A missing
     * prefix text leaves prefixText as "", so no prefix drawable is installed.
     */
    private void applyAttributes(TypedArray styledAttributes) {
        String prefixText = styledAttributes.getString(StyleableIds.prefixTextIndex);
        ColorStateList prefixTextColor = styledAttributes.getColorStateList(StyleableIds.prefixTextColorIndex);
        if (prefixTextColor != null) {
            setPrefixTextColor(prefixTextColor);
        }
        if (prefixText != null) {
            setPrefixText(prefixText);
        }
    }

    public String getPrefixText() {
        return prefixText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isInFocus = hasFocus();
        // Acts only on a finger lift while the view has focus, so a lift on an unfocused field
        // never reaches the prefix listener.
        if (isInFocus && event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            int padding = getTotalPaddingLeft();
            // getTotalPaddingLeft covers the left padding plus the prefix drawable and any
            // drawable padding, so with 16 px padding and a 40 px prefix any x up to 56 counts as
            // a prefix tap.
            if (x <= padding && prefixClickListener != null) {
                prefixClickListener.onClick(this);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnPrefixClickListener(OnClickListener onClickListener) {
        this.prefixClickListener = onClickListener;
    }

    public void setPrefixText(String prefixText) {
        this.prefixText = prefixText;
        // setCompoundDrawables uses the bounds the drawable set for itself, so the prefix width
        // follows the measured text; the null arguments clear any other compound drawables.
        setCompoundDrawables(new PrefixDrawable(prefixText), null, null, null);
    }

    public void setPrefixTextColorRes(int colorRes) {
        setPrefixTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * Draws the prefix as text inside the compound-drawable slot. It reads prefixText and prefixTextColor at draw time,
     * so colour changes show on the next redraw without rebuilding it.
     */
    private class PrefixDrawable extends Drawable {
        PrefixDrawable(String text) {
            // Measured with the view's own paint, so size and typeface match the input text; the
            // int cast truncates, so a 30.6 px width gives bounds 32 px wide after the 2 px
            // margin.
            float textWidth = getPaint().measureText(text);
            float textHeight = getTextSize();
            setBounds(0, 0, (int) textWidth+2, (int) textHeight);
        }

        @Override
        public void draw(Canvas canvas) {
            Paint paint = getPaint();
            // Resolved against the view's current drawable state, falling back to 0 when the list
            // has no matching entry.
            int color = prefixTextColor.getColorForState(getDrawableState(), 0);
            paint.setColor(color);
            int baseline = getLineBounds(0, null);
            // Uses the first line's baseline so the prefix sits on the same line as the input
            // text.
            canvas.drawText(prefixText, 0, canvas.getClipBounds().top + baseline, paint);
        }

        /**
         * Alpha and colour filters are ignored; only prefixTextColor affects how the prefix looks.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    }
}
