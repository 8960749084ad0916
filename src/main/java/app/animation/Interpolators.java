package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * Shared animation curves and interpolation helpers.
 */
public abstract class Interpolators {

    public static final TimeInterpolator LINEAR = new LinearInterpolator();

    public static final TimeInterpolator FAST_OUT_SLOW_IN = new FastOutSlowInInterpolator();

    public static final TimeInterpolator FAST_OUT_LINEAR_IN = new FastOutLinearInInterpolator();

    public static final TimeInterpolator LINEAR_OUT_SLOW_IN = new LinearOutSlowInInterpolator();

    public static final TimeInterpolator DECELERATE = new DecelerateInterpolator();

    /**
     * Linearly interpolates between {@code start} and {@code end} by {@code progress}.
     */
    public static float lerp(float start, float end, float progress) {
        // Progress is not clamped, so values outside 0..1 extrapolate past start or end.
        return start + progress * (end - start);
    }

    /**
     * Linearly interpolates between {@code start} and {@code end} using the first
     * and last percentiles specified, and calculating the current value using
     * {@code progress}.
     */
    public static float lerpInRange(float start, float end,
                                    float firstPercent, float lastPercent, float progress) {
        // Progress outside the range clamps to an endpoint, which also avoids dividing by zero
        // when both percents are equal.
        if (progress <= firstPercent) {
            return start;
        } else if (progress >= lastPercent) {
            return end;
        } else {
            // Remaps progress from the sub-range to 0..1. Example: range 0.2..0.6 with progress
            // 0.4 gives 0.5, halfway between start and end.
            return lerp(start, end, (progress - firstPercent) / (lastPercent - firstPercent));
        }
    }

    /**
     * Linearly interpolates between {@code start} and {@code end} by {@code progress}.
     */
    public static int lerpInt(int start, int end, float progress) {
        // Rounds only the offset, so the result is start when progress is 0 and end when progress
        // is 1.
        return start + Math.round(progress * (end - start));
    }
}
