/*
 * Gson body for an ad hoc enrollment request: the type is fixed to "KME" and only the serial
 * number is set by callers.
 */
package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KmeEnrollment {
    @Expose
    @SerializedName("type")
    private final String type = "KME";

    @Expose
    @SerializedName("serialNumber")
    private String serialNumber;

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
