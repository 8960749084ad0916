/*
 * Reports an SDK extension version on API level R and later and 0 below it, through a single
 * shared instance.
 */
package app.sdk;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.ext.SdkExtensions;

import androidx.annotation.RequiresApi;

public final class SdkExtensions2
{
    public static final SdkExtensions2 INSTANCE = new SdkExtensions2();

    private SdkExtensions2()
    {
    }

    /**
     * Keeps the reference to SdkExtensions, which exists only from API R, in a class reached only
     * after the version check in getExtensionVersion.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private static final class ExtensionVersionHolder
    {
        public static final ExtensionVersionHolder INSTANCE = new ExtensionVersionHolder();

        @SuppressLint("NewApi")
        public final int getExtensionVersion()
        {
            // 1000000 identifies the Ad Services SDK extension
            return SdkExtensions.getExtensionVersion(1000000);
        }
    }

    public final int getExtensionVersion()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? ExtensionVersionHolder.INSTANCE.getExtensionVersion() :
                0;
    }
}
