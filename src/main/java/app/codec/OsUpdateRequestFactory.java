package app.codec;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Builds the request that asks for an OS update of a partner device. The answer is a JSON object
 * with the update's "version" and "fileUrl".
 */
public final class OsUpdateRequestFactory {
    private OsUpdateRequestFactory() {
    }

    /**
     * Returns the request to send, or null when there is no update service to ask; the caller then
     * goes on without an update. No update service is known to the app, so this is always null.
     */
    public static Request<JSONObject> create(Response.Listener<JSONObject> listener) {
        return null;
    }
}
