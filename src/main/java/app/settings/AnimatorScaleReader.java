/*
 * Reads the global animator duration scale setting, returning 1.0 when it is absent.
 */
package app.settings;

import android.content.ContentResolver;
import android.provider.Settings;

public class AnimatorScaleReader {
    public float getAnimatorDurationScale(ContentResolver cr) {
        return Settings.Global.getFloat(cr, "animator_duration_scale", 1.0f);
    }
}
