/*
 * Adds three device rows to a fresh Properties on each call: the app version label in bold, the
 * MDM API version resource, and the Android release with its SDK level. The last row fills
 * androidVersionFormat with Build.VERSION.RELEASE, a string, then SDK_INT, an integer, so that
 * resource must accept its arguments in that order.
 */
package app.status2;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import app.mdm.policy.KnoxApiLevel;
import app.res.ResourceIds;
import app.status.VersionLabels;

import com.misalia.relution.model.entities.common.Properties;

/**
 * Provides app and OS version properties
 */
public class DevicePropertyProvider extends BasePropertyProvider implements DeviceProvider {

    public DevicePropertyProvider(Context context) {
        super(context);
    }

    @Override
    protected void fillProperties(Properties properties) {
        properties.addProperty(ResourceIds.labelAppVersion, VersionLabels.getVersionLabel(context)) // app version
                .withTypeface(Typeface.DEFAULT_BOLD);

        properties.addProperty(ResourceIds.labelMdmApiVersion, KnoxApiLevel.VERSION_NAME_RES);
        // OS version / API Level
        properties.addProperty(ResourceIds.labelAndroidVersion,
                ResourceIds.androidVersionFormat, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    }
}
