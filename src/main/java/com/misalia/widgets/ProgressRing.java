package com.misalia.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that shows a progress (0..100) as a filled arc, or, while started, a spinning arc for a
 * progress that is not known (-1).
 */
public class ProgressRing extends View {

    private static final float STROKE_DP = 3f;
    private static final float SPIN_ARC = 90f;
    private static final long SPIN_PERIOD_MS = 1000L;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private boolean started;
    private int progress = -1;

    public ProgressRing(Context context) {
        this(context, null);
    }

    public ProgressRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = STROKE_DP * getResources().getDisplayMetrics().density;

        TypedValue accent = new TypedValue();
        int color = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                ? accent.data : Color.DKGRAY;

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(color);

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(color);
        trackPaint.setAlpha(0x40);
    }

    /**
     * @param started whether the ring spins (while the progress is not known)
     */
    public void setStarted(boolean started) {
        if (this.started != started) {
            this.started = started;
            invalidate();
        }
    }

    /**
     * @param progress the progress in percent (0..100), -1 when not known
     */
    public void setProgress(int progress) {
        int value = progress < 0 ? -1 : Math.min(progress, 100);
        if (this.progress != value) {
            this.progress = value;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = arcPaint.getStrokeWidth() / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);

        canvas.drawOval(bounds, trackPaint);

        if (progress >= 0) {
            canvas.drawArc(bounds, -90f, progress * 3.6f, false, arcPaint);
        } else if (started) {
            float phase = (SystemClock.uptimeMillis() % SPIN_PERIOD_MS) / (float) SPIN_PERIOD_MS;
            canvas.drawArc(bounds, phase * 360f - 90f, SPIN_ARC, false, arcPaint);
            // Draws again on the next frame while spinning.
            postInvalidateOnAnimation();
        }
    }
}
