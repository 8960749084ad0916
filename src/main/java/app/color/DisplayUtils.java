/*
 * Static helpers that read the system-wide display metrics and configuration from
 * Resources.getSystem() and convert between pixels and density-independent pixels. Width and
 * height in dp come from dividing the pixel counts by the display density. The density bucket and
 * screen-size layout codes are then mapped to readable names.
 */
package app.color;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public abstract class DisplayUtils {
    public static float getScreenWidthDp() {
        return pxToDp(getScreenWidthPx());
    }

    public static float pxToDp(int i) {
        // The float divisor makes this a float division, so 1080 px at density 3.0 gives 360.0 dp
        // with no truncation.
        return i / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenSizeLayout() {
        // The 0xF mask keeps only the low four bits of screenLayout, the size part, whose values 1
        // to 4 getScreenSizeName maps to names.
        return Resources.getSystem().getConfiguration().screenLayout & 0xF;
    }

    public static int getScreenWidthPx() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeightDp() {
        return pxToDp(getScreenHeightPx());
    }

    public static int getScreenHeightPx() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Thresholds are checked in ascending order, so density 2.625 fails the checks below 1.0, 1.5
     * and 2.0 and returns 3 from the check below 3.0.
     */
    public static int getDensityBucket() {
        float displayDensity = Resources.getSystem().getDisplayMetrics().density;
        if (displayDensity < 1.0f) {
            return 0;
        }
        if (displayDensity < 1.5f) {
            return 1;
        }
        if (displayDensity < 2.0f) {
            return 2;
        }
        if (displayDensity < 3.0f) {
            return 3;
        }
        if (displayDensity < 4.0f) {
            return 4;
        }
        return 5;
    }

    public static int dpToPx(float f) {
        float displayDensity = Resources.getSystem().getDisplayMetrics().density;
        // The int cast truncates toward zero, so 10.5 dp at density 1.5 gives 15.75 and returns
        // 15.
        return (int) (f * displayDensity);
    }

    public static double getDpi() {
        var displayDensity = Resources.getSystem().getDisplayMetrics().density;
        // DENSITY_DEFAULT is 160, so density 2.0 gives 320.0.
        return DisplayMetrics.DENSITY_DEFAULT * (double) displayDensity;
    }

    public static String getDensityName() {
        int bucket = getDensityBucket();
        if (bucket == 0) return "LDPI";
        if (bucket == 1) return "MDPI";
        if (bucket == 2) return "HDPI";
        if (bucket == 3) return "XHDPI";
        if (bucket == 4) return "XXHDPI";
        if (bucket == 5) return "XXXHDPI";
        return "UNKNOWN DENSITY";
    }

    public static String getScreenSizeName() {
        int layout = getScreenSizeLayout();
        if (layout == 1) return "SMALL";
        if (layout == 2) return "NORMAL";
        if (layout == 3) return "LARGE";
        if (layout == 4) return "XLARGE";
        // Layout code 0, or any code above 4, ends up here.
        return "UNDEFINED SIZE";
    }
}
