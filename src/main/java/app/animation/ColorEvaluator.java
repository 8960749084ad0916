/*
 * Blends two packed ARGB colors for Android animators: red, green and blue are raised to the power
 * 2.2, mixed linearly and raised back by 1/2.2, while alpha is mixed directly; evaluate unboxes
 * into evaluateInteger.
 */
package app.animation;

import android.animation.TypeEvaluator;

/**
 * Color evaluate with gamma correction.
 */
public class ColorEvaluator implements TypeEvaluator {
    private static final ColorEvaluator INSTANCE = new ColorEvaluator();

    public static ColorEvaluator getInstance() {
        return INSTANCE;
    }

    /**
     * Example at fraction 0.5 from 0xFF000000 to 0xFFFFFFFF: each channel mixes to 0.5, 0.5 to the
     * power 1/2.2 is about 0.73, and times 255 that rounds to 186, giving 0xFFBABABA rather than
     * 0xFF808080.
     */
    public Integer evaluateInteger(float fraction, Integer startValue, Integer endValue) {
        float startA = ((startValue >> 24) & 0xff) / 255.0f;
        float startR = (float) Math.pow(((startValue >> 16) & 0xff) / 255.0f, 2.2);
        float startG = (float) Math.pow(((startValue >> 8) & 0xff) / 255.0f, 2.2);
        float startB = (float) Math.pow((startValue & 0xff) / 255.0f, 2.2);

        float endA = ((endValue >> 24) & 0xff) / 255.0f;
        float endR = (float) Math.pow(((endValue >> 16) & 0xff) / 255.0f, 2.2);
        float endG = (float) Math.pow(((endValue >> 8) & 0xff) / 255.0f, 2.2);
        float endB = (float) Math.pow((endValue & 0xff) / 255.0f, 2.2);

        // interpolate in linear space
        float a = Interpolators.lerp(startA, endA, fraction);
        float r = Interpolators.lerp(startR, endR, fraction);
        float g = Interpolators.lerp(startG, endG, fraction);
        float b = Interpolators.lerp(startB, endB, fraction);

        // Alpha skips the gamma step, so it moves evenly with fraction.
        int alpha = Math.round(a * 255);
        // convert r g b back to sRGB
        r = (float) Math.pow(r, 0.45454545454545453);
        g = (float) Math.pow(g, 0.45454545454545453);
        b = (float) Math.pow(b, 0.45454545454545453);
        return (alpha << 24)
                | (Math.round(r * 255) << 16)
                | (Math.round(g * 255) << 8)
                | (Math.round(b * 255));
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be non-null Integers; anything else fails on the cast or on unboxing.
        return evaluateInteger(fraction, (Integer) startValue, (Integer) endValue);
    }
}
