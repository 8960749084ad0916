/*
 * Holds one login: server URL, user name, password and two flags, and serves as a Gson body
 * through its @Expose fields. isInvalid treats an empty name or password as invalid even when the
 * invalidated flag is false.
 */
package app.auth;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.AcceptLegalTerm;

import java.util.List;
import java.util.Locale;

import util.UrlUtils;

public class Credentials {

    @Expose
    @SerializedName("userName")
    private final String mUsername;

    @Expose
    @SerializedName("password")
    private final String mPassword;

    @Expose
    @SerializedName("adHocEnrollmentRequest")
    private KmeEnrollment adHocEnrollmentRequest;

    @Expose
    @SerializedName("acceptedTerms")
    private List<AcceptLegalTerm> acceptTerms;

    private final String serverUrl;

    private final boolean invalidated;

    private final boolean userDataSaved;

    /**
     * The public constructor always starts not invalidated; the store uses the package-private one
     * to restore a saved invalidated flag.
     */
    public Credentials(String serverUrl, String username, String password, boolean userDataSaved) {
        this.serverUrl = UrlUtils.normalizeUrl(serverUrl);
        this.mUsername = username;
        this.mPassword = password;
        this.invalidated = false;
        this.userDataSaved = userDataSaved;
    }

    Credentials(String serverUrl, String username, String password, boolean invalidated, boolean userDataSaved) {
        this.serverUrl = UrlUtils.normalizeUrl(serverUrl);
        this.mUsername = username;
        this.mPassword = password;
        this.invalidated = invalidated;
        this.userDataSaved = userDataSaved;
    }

    public String getPassword() { return mPassword; }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getUsername() { return mUsername; }

    /**
     * For example, name "u" with an empty password reports invalid regardless of the flag.
     */
    public boolean isInvalid() {
        return (TextUtils.isEmpty(mUsername) || TextUtils.isEmpty(mPassword) || invalidated);
    }

    public boolean isUserDataSaved() { return userDataSaved; }

    public void setAcceptTerms(List acceptTerms) {
        this.acceptTerms = acceptTerms;
    }

    public void setAdHocEnrollmentRequest(KmeEnrollment adHocEnrollmentRequest) {
        this.adHocEnrollmentRequest = adHocEnrollmentRequest;
    }

    @Override
    public String toString() {
        // The password is left out of the text.
        return String.format(Locale.ENGLISH, "%s - %s", mUsername, serverUrl);
    }
}
