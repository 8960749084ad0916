/*
 * Holds animation settings read from the view's theme: an easing interpolator and show, hide and
 * exit durations, each resolved with a default passed along. The defaults are a cubic path with
 * control points (0, 0) and (0, 1) and durations of 300, 150 and 100; subclasses add dimension
 * values.
 */
package ui.motion;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import androidx.core.view.animation.PathInterpolatorCompat;

public abstract class MotionSpec {
    private final TimeInterpolator interpolator;
    protected final int showDuration;
    protected final int hideDuration;
    protected final int exitDuration;
    protected final View view;

    public MotionSpec(View v) {
        this.view = v;
        Context ctx = v.getContext();
        interpolator = MotionAttributes.resolveInterpolator(ctx, P0.b_2.L,
                PathInterpolatorCompat.create(0.0f, 0.0f, 0.0f, 1f));
        showDuration = MotionAttributes.resolveInt(ctx, P0.b_2.D, 300);
        hideDuration = MotionAttributes.resolveInt(ctx, P0.b_2.G, 150);
        exitDuration = MotionAttributes.resolveInt(ctx, P0.b_2.F, 100);
    }
}
