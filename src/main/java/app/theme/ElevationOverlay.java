package app.theme;

import app.res2.AttrRes;

import android.content.Context;
import android.graphics.Color;

/**
 * Applies an elevation based color overlay to surface colors.
 */
public class ElevationOverlay
{

    /**
     * Overlay color alpha fixed at 2% of 255, rounded: 5.1 becomes 5.
     */
    private static final int OVERLAY_ALPHA_LIMIT = (int) Math.round(255 * 0.02);

    private final boolean enabled;
    private final int surfaceBlend;
    private final int overlayColor;
    private final int overlayAlpha;
    private final float density;

    public ElevationOverlay(
            boolean enabled,
            int surfaceBlend,
            int overlayColor,
            int overlayAlpha,
            float density)
    {
        this.enabled = enabled;
        this.surfaceBlend = surfaceBlend;
        this.overlayColor = overlayColor;
        this.overlayAlpha = overlayAlpha;
        this.density = density;
    }

    public ElevationOverlay(Context context)
    {
        this(
                themes.ThemeBooleanReader.readBoolean(context,
                        AttrRes.overlayEnabled, false),
                com.google.android.material.color.MaterialColors.getColor(context,
                        AttrRes.surfaceBlend, Color.TRANSPARENT),
                com.google.android.material.color.MaterialColors.getColor(context,
                        AttrRes.overlayColor, Color.TRANSPARENT),
                com.google.android.material.color.MaterialColors.getColor(context,
                        AttrRes.overlayAlpha, Color.TRANSPARENT),
                context.getResources().getDisplayMetrics().density);
    }

    /**
     * Compares the color with its alpha forced to opaque, so a translucent variant of overlayAlpha
     * still matches.
     */
    private boolean isOverlayAlpha(int color)
    {
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, 255) == overlayAlpha;
    }

    /**
     * Calculates the alpha for an overlay with the provided elevation, this ranges between 0 and 1
     * based on a logarithmic function of the elevation relative to the given density.
     */
    public float calculateOverlayAlpha(float elevation)
    {
        if (density <= 0 || elevation <= 0)
        {
            return 0f;
        }

        float opaqueOverlayComposite = 4.5f * (float) Math.log1p(elevation / density) + 2f;
        return Math.min(opaqueOverlayComposite / 100f, 1f);
    }

    /**
     * Returns the provided color with an elevation overlay applied, based on the provided
     * elevation. This uses the elevation and density to calculate the overlay alpha, then applies
     * the overlay and the original alpha back onto the provided color.
     */
    public int blendOverlay(int color, float elevation)
    {
        float overlayAlphaFraction = calculateOverlayAlpha(elevation);
        int alpha = Color.alpha(color);
        // Blends the opaque color toward surfaceBlend by the computed fraction. The original alpha
        // is put back at the end.
        int overlayCompositeColor =
                com.google.android.material.color.MaterialColors.layer(
                        androidx.core.graphics.ColorUtils
                                .setAlphaComponent(color, 255),
                        surfaceBlend,
                        overlayAlphaFraction);

        // The fixed-alpha overlay color is added only when there is some elevation and an overlay
        // color is set.
        if (overlayAlphaFraction > 0 && overlayColor != Color.TRANSPARENT)
        {
            overlayCompositeColor =
                    com.google.android.material.color.MaterialColors.layer(
                            overlayCompositeColor,
                            androidx.core.graphics.ColorUtils
                                    .setAlphaComponent(overlayColor, OVERLAY_ALPHA_LIMIT));
        }

        return androidx.core.graphics.ColorUtils.setAlphaComponent(overlayCompositeColor, alpha);
    }

    /**
     * Returns the provided color with an overlay applied based on elevation, if elevation overlays
     * are enabled and the color matches the surface color. Otherwise, the original
     * color is returned.
     *
     * @see ElevationOverlay#blendOverlay(int, float)
     */
    public int applyOverlay(int color, float elevation)
    {
        // Colors that don't match overlayAlpha, or an overlay that is turned off, are returned
        // unchanged.
        if (enabled && isOverlayAlpha(color))
        {
            return blendOverlay(color, elevation);
        }
        return color;
    }

    /**
     * Returns the provided color with an overlay applied based on the provided elevation.
     *
     * @see ElevationOverlay#applyOverlay(int, float)
     */
    public int getElevatedColor(float elevation)
    {
        return applyOverlay(overlayAlpha, elevation);
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
