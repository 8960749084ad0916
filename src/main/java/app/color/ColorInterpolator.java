/*
 * Contract for blending two packed int colors by a float ratio.
 */
package app.color;

public interface ColorInterpolator {
    int interpolate(int startColor, int endColor, float ratio);
}
