package app.codec;

import com.android.volley.Response;
import com.telrevel.android.sdk.device.ImwDeviceManager;

import app.res.ResourceIds;

import com.misalia.relution.MdmApplication;

import app.packages.Toaster;

public abstract class DeviceConfigRequests {
    private static ImwDeviceManager deviceManager;
    static z0.a_2 retryPolicy = new z0.a_2(20000, 3, 0.5f);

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

    public static A0.i_2 buildJsonRequest(Response.Listener listener) {
        ImwDeviceManager manager = getDeviceManager();
        String url = manager != null ? manager.readCmdStrToTVOS(0) : null;
        if (url == null || !url.endsWith(".json")) {
            Toaster.showLongFormatted(ResourceIds.n2);
            return null;
        } else {
            A0.i_2 request = new A0.i_2(0,
                    url, null, listener, err -> {
                listener.onResponse(null);
            });
            request.P(retryPolicy);
            request.R(listener);
            return request;
        }
    }
}
