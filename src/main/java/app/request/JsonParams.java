package app.request;

import com.misalia.net.FormBody;
import com.misalia.relution.MdmApplication;

import java.util.HashMap;

/**
 * <p>
 * Allows for multiple JSON keys and values to be encoded into a single JSON body parameter.
 * The implementation is a subclass of HashMap.
 * </p>
 */
public class JsonParams extends HashMap
{
    /**
     * <p>
     * Sets the body of the selected REST request to be a String representation
     * of the passed in JSON POJO.
     * </p>
     *
     * @param request is the REST request whose body will be assigned.
     * @param params are interpreted into a String representation of JSON.
     */
    public static void applyJsonBody(final RelutionRequest request, Object params)
    {
        String json = MdmApplication.getInstance().getGson().toJson(params);
        FormBody body = request.getFormParams();
        // The charset placeholder is left for the form body to fill.
        body.setTextBody(json, "application/json; charset=%s");
    }

    @Override
    public String toString() {
        // Serializes the map itself so logging shows the JSON that would be sent.
        return MdmApplication.getInstance().getGson().toJson(this);
    }

}
