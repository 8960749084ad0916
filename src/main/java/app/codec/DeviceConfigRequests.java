/*
 * Builds a Volley GET request for a JSON configuration whose URL is read from the device manager
 * system service; the service handle is looked up lazily and cached in a static field.
 */
package app.codec;

import com.android.volley.Response;
import com.telrevel.android.sdk.device.ImwDeviceManager;

import app.res.ResourceIds;

import com.misalia.relution.MdmApplication;

import app.packages.Toaster;

public abstract class DeviceConfigRequests {
    private static ImwDeviceManager deviceManager;
    /**
     * Shared by every request built here: 20 s initial timeout, up to 3 retries, backoff
     * multiplier 0.5.
     */
    static com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(20000, 3, 0.5f);

    /**
     * A failed lookup is logged and leaves the field null, so the next call tries the lookup
     * again.
     */
    private static ImwDeviceManager getDeviceManager() {
        if (deviceManager == null) {
            try {
                deviceManager = (ImwDeviceManager) MdmApplication.getInstance().getSystemService("sdk_DeviceManager");
            } catch (Throwable e) {
                timber.log.Timber.e(e, "Can't get ImwDeviceManager");
            }
        }
        return deviceManager;
    }

    public static com.android.volley.toolbox.JsonObjectRequest buildJsonRequest(Response.Listener listener) {
        ImwDeviceManager manager = getDeviceManager();
        String url = manager != null ? manager.readCmdStrToTVOS(0) : null;
        // With no manager, no URL or a URL not ending in .json, the caller gets null and a toast
        // is shown instead of a request.
        if (url == null || !url.endsWith(".json")) {
            Toaster.showLongFormatted(ResourceIds.n2);
            return null;
        } else {
            com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(0,
                    url, null, listener, err -> {
                listener.onResponse(null);
            });
            request.setRetryPolicy(retryPolicy);
            // Tagging with the listener lets a request queue cancel this request by that tag.
            request.setTag(listener);
            return request;
        }
    }
}
