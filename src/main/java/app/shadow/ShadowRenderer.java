/*
 * Paints soft shadows on a Canvas: drawCorner fills an arc wedge with a radial gradient, and
 * drawEdge fills a rectangle with a linear gradient. setBaseColor derives three shades that both
 * draw methods copy into static colour arrays before building a new shader on each call. Each draw
 * saves the canvas, applies the caller's matrix, draws and restores, so the canvas state is
 * unchanged afterwards. Both draw methods resize the RectF they are given, so callers should pass
 * a copy they can discard.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public class ShadowRenderer {

    /**
     * Stop positions are fixed in the static block, except radialStops[1] and [2], which
     * drawCorner rewrites for each corner.
     */
    private static final float[] linearStops = new float[3];
    private static final float[] radialStops = new float[4];
    /**
     * These arrays are shared by every instance and refilled on every draw call just before they
     * are read.
     */
    private static final int[] linearColors = new int[3];
    private static final int[] radialColors = new int[4];
    /**
     * drawCorner rewinds and reuses this path rather than allocating one per call.
     */
    private final Path path = new Path();

    /**
     * This paint is transparent and is used to draw the arc path after the clip is set.
     */
    private final Paint clipPaint;

    private final Paint fillPaint;

    public Paint getFillPaint() {
        return fillPaint;
    }
    private final Paint arcPaint;

    private final Paint rectPaint;

    /**
     * setBaseColor sets these three shades, and they stay fixed until it is called again.
     */
    private int startColor;

    private int middleColor;

    private int endColor;

    /**
     * Default black shadow.
     */
    public ShadowRenderer() {
        this(Color.BLACK);

    }

    public ShadowRenderer(int color) {
        fillPaint = new Paint();

        clipPaint = new Paint();
        clipPaint.setColor(Color.TRANSPARENT);

        arcPaint = new Paint(Paint.DITHER_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);

        // rectPaint copies arcPaint's dither flag and fill style, but each paint keeps its own
        // shader.
        rectPaint = new Paint(arcPaint);

        setBaseColor(color);
    }

    public void setBaseColor(int color) {
        // Each shade comes from a_2.k applied to the same base colour with a different second
        // argument; fillPaint takes the first one.
        startColor = androidx.core.graphics.a_2.k(color, 68);
        middleColor = androidx.core.graphics.a_2.k(color, 20);
        endColor = androidx.core.graphics.a_2.k(color, 0);
        fillPaint.setColor(startColor);
    }

    public void drawCorner(Canvas canvas, Matrix matrix, RectF rectF, int elevation, float startAngle,
            float sweepAngle) {
        // A negative sweep reverses the colour order, skips the inset and skips the clip, so the
        // gradient runs the other way over the untouched oval.
        boolean shrink = sweepAngle < 0;
        Path arcPath = path;
        if (shrink) {
            radialColors[0] = 0;
            radialColors[1] = endColor;
            radialColors[2] = middleColor;
            radialColors[3] = startColor;
        } else {
            arcPath.rewind();
            arcPath.moveTo(rectF.centerX(), rectF.centerY());
            arcPath.arcTo(rectF, startAngle, sweepAngle);
            arcPath.close();
            // The arc path is built before this inset, so it covers only the original oval; the
            // oval then grows outward by the elevation on every side.
            rectF.inset(-elevation, -elevation);

            radialColors[0] = 0;
            radialColors[1] = startColor;
            radialColors[2] = middleColor;
            radialColors[3] = endColor;
        }

        // A zero or negative width returns before any canvas work or shader allocation.
        float radius = rectF.width() / 2f;
        if (radius <= 0) {
            return;
        }
        // For a radius of 20 and an elevation of 4, cornerRatio is 0.8 and the stops become 0,
        // 0.8, 0.9 and 1. The inner 80% is then colour 0 (fully transparent), and the outer band 4
        // wide carries the three shades.
        float cornerRatio = 1 - (elevation / radius);
        radialStops[1] = cornerRatio;
        radialStops[2] = cornerRatio + ((1 - cornerRatio) / 2);

        RadialGradient radialGradient =
                new RadialGradient(
                        rectF.centerX(), rectF.centerY(), radius, radialColors, radialStops, Shader.TileMode.CLAMP);

        arcPaint.setShader(radialGradient);
        canvas.save();
        canvas.concat(matrix);
        // The gradient is circular with a radius of half the width, so the y scale of height/width
        // stretches it over an oval that is not round.
        canvas.scale(1, rectF.height() / rectF.width());

        // Leave the arc's own area out of the shadow
        if (!shrink) {
            // The clip is set after concat and scale so that it uses the same transform as the arc
            // drawn below.
            canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
            canvas.drawPath(arcPath, clipPaint);
        }

        // useCenter true draws a wedge back to the centre, which matches the shape of the clipped
        // path.
        canvas.drawArc(rectF, startAngle, sweepAngle, true, arcPaint);
        canvas.restore();
    }

    public void drawEdge(Canvas canvas, Matrix matrix, RectF bounds, int elevation) {
        // Together these two lines move the top up by the elevation and leave the bottom where it
        // was. For example, top 10 and bottom 20 with elevation 4 become top 6 and bottom 20.
        bounds.bottom += elevation;
        bounds.offset(0, -elevation);
        linearColors[0] = endColor;
        linearColors[1] = middleColor;
        linearColors[2] = startColor;
        // The gradient runs vertically from endColor at the new top to startColor at the bottom.
        rectPaint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom,
                linearColors, linearStops, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, rectPaint);
        canvas.restore();
    }

    static {
        // The linear stops are spaced evenly, and the first two radial stops start at 0 until
        // drawCorner sets them.
        linearStops[0] = 0;
        linearStops[1] = .5f;
        linearStops[2] = 1f;

        radialStops[0] = 0;
        radialStops[1] = 0;
        radialStops[2] = .5f;
        radialStops[3] = 1f;
    }
}
