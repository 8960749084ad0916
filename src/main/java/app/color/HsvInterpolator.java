package app.color;

import android.graphics.Color;

/* Linearly interpolates between two colors using the HSV model. */

public class HsvInterpolator implements ColorInterpolator {
    final float[] startHsv = new float[3], endHsv = new float[3];

    @Override
    public int interpolate(int startColor, int endColor, float ratio) {
        Color.colorToHSV(startColor, startHsv);
        Color.colorToHSV(endColor, endHsv);

        // Calculate the difference between hues.
        float diffH = endHsv[0] - startHsv[0];
        // Sorts the hues so that diffH is never negative. The ratio is flipped so the result stays
        // measured from the original start color.
        if (startHsv[0] > endHsv[0]) {
            swapComponent(startHsv, endHsv, 0);
            swapComponent(startHsv, endHsv, 1);
            swapComponent(startHsv, endHsv, 2);
            diffH = -diffH;
            ratio = 1.0f - ratio;
        }

        // If the difference is greater than 180 degrees
        // interpolate backwards starting at a number greater than 360.
        float hue;
        // Takes the shorter way around the hue circle. For example, from 350 to 10 the start
        // becomes 10+360=370 in swapped order, and ratio 0.5 gives 190, then wrapped to 190... in
        // general the % 360 brings the result back into 0–360.
        if (diffH > 180.0f) {
            hue = startHsv[0] + 360.0f;
            startHsv[0] = hue;
            hue = hue + ((endHsv[0] - hue) * ratio);
            hue = hue % 360.0f;
        } else {
            hue = startHsv[0] + (diffH * ratio);
        }

        // Interpolate between the rest of HSV components.
        endHsv[0] = hue;
        for (int i = 1; i < 3; i++) {
            endHsv[i] = startHsv[i] + ((endHsv[i] - startHsv[i]) * ratio);
        }
        return Color.HSVToColor(endHsv);
    }

    private void swapComponent(float[] fst, float[] snd, int idx) {
        float temp = fst[idx];
        fst[idx] = snd[idx];
        snd[idx] = temp;
    }
}
