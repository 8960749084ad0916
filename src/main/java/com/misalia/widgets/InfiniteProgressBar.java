/*
 * Draws an endless progress indicator: a faint gradient in the configured colour, plus a chain of
 * bars whose positions scale with a repeating animated value. The animator's listener invalidates
 * the view on each frame, onDraw reads the current value, and onLayout sets the bar count and
 * cycle length from the view's width. Attachment and visibility start and stop the animation, and
 * onDraw draws nothing while the animator is stopped.
 */
package com.misalia.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

import app.color.DisplayUtils;
import res.styleable.StyleableIds;

/**
 *  Indeterminate progress bar that draws sliding bars over a fading gradient while it is visible.
 */
public class InfiniteProgressBar extends View {

    private final ValueAnimator animator;
    private final Paint paint = new Paint();
    private final GradientDrawable gradient;

    private final int color;
    private final int gap;
    private final int barHeight;
    private int barCount;

    private static class ExponentialInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float input) {
            // Maps 0..1 onto 0..1 along 2^input − 1, so motion starts slowly and speeds up; at
            // input 0.5 the output is about 0.414.
            return (float) Math.pow(2, input) - 1;
        }
    }

    private static class InvalidateOnUpdate implements ValueAnimator.AnimatorUpdateListener {

        /**
         * Held weakly so that the animator's listener list does not by itself keep the view
         * reachable.
         */
        private final WeakReference viewRef;

        InvalidateOnUpdate(InfiniteProgressBar view) {

            viewRef = new WeakReference(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            InfiniteProgressBar view = (InfiniteProgressBar)viewRef.get();
            if (view != null)
                view.invalidate();
        }
    }

    public InfiniteProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.InfiniteProgressBar);
        try {

            color = a.getColor(StyleableIds.InfiniteProgressBar_color, context.getResources().getColor(android.R.color.black));
            barHeight = a.getDimensionPixelSize(StyleableIds.InfiniteProgressBar_barHeight, DisplayUtils.dpToPx(4.0f));
            gap = a.getDimensionPixelSize(StyleableIds.InfiniteProgressBar_gap, DisplayUtils.dpToPx(3.0f));
        }
        finally {
            a.recycle();
        }

        // Each cycle the animated value runs from 1.0 to 2.0, and onDraw multiplies every bar
        // position by it.
        animator = new ValueAnimator();
        animator.setFloatValues(1.0f, 2.0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new InvalidateOnUpdate(this));
        animator.setInterpolator(new ExponentialInterpolator());

        paint.setColor(color);
        // The top colour is the bar colour with its alpha replaced by 0x22, fading to fully
        // transparent at the bottom.
        gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { color & 0x00ffffff | 0x22000000, 0x00000000}
        );
    }

    private void startAnimation() {
        // Covers calls that arrive before this constructor has assigned animator, while the field
        // is still null.
        if (animator == null)
            return;

        if (getVisibility() == VISIBLE && !animator.isStarted()) {
            animator.addUpdateListener(new InvalidateOnUpdate(this));
            animator.start();
        }
    }

    private void stopAnimation() {
        if (animator == null)
            return;

        if (animator.isStarted()) {
            // Removing every listener here lets the next startAnimation attach one fresh listener
            // instead of stacking them.
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!animator.isStarted())
            return;

        gradient.draw(canvas);

        float curValue = (Float)animator.getAnimatedValue();
        int width = getWidth();
        // Shifts every bar left. With width 320 and 5 bars, offset is 320 >> 4 = 20.
        int offset = width >> (barCount - 1);
        float lastX;
        for (int i = 0; i < barCount; i++) {
            // The right edge of bar i, 2x − offset, equals the left point of bar i−1, so the bars
            // chain leftwards with gap pixels between them. Bar 0 always ends at the right edge.
            // Example: width 320, value 1.5, offset 20 gives bar 0 from 220+gap to 320 and bar 1
            // from 100+gap to 220.
            float x = (width >> (i + 1)) * curValue;
            if (i == 0)
                lastX = width + offset;
            else
                lastX = 2 * x;
            canvas.drawRect(
                    x + gap - offset,
                    0,
                    lastX - offset,
                    barHeight,
                    paint
            );
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            int width = getWidth();
            // The gradient fills the band between barHeight from the top and barHeight from the
            // bottom.
            gradient.setBounds(0,
                    barHeight,
                    width,
                    getHeight() - barHeight
            );

            // Both values are recomputed only when the layout changes, and barCount stays 0 until
            // then. A 300dp width gives 500ms and 5 bars; 900dp gives coefficient 2, 800ms and 6
            // bars.
            float coefficient = (DisplayUtils.pxToDp(width) / 300.0f) - 1.0f;
            animator.setDuration((int)(500 * (1 + 0.3f * coefficient)));
            barCount = (int)(5 * (1 + 0.1f * coefficient));
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
