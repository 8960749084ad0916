/*
 * Collects a server address and an enrollment passcode, checks connectivity, and asks the server
 * for the enrollment that matches the passcode. The submit button runs submitEnrollment, which
 * validates both fields, builds the full URL from the scheme prefix and the typed host, and passes
 * it to startEnrollment. The reply comes back through onResponse or onErrorResponse. A successful
 * lookup is checked for existence, expiry and platform before the enrollment data is saved to the
 * default preferences and the next screen opens with it. onCreate reads the same preferences to
 * prefill the form, and a text watcher splits a pasted full URL into prefix and host.
 */
package com.misalia.relution.ui.activities;

import app.util.Fallbacks;

import util.StringUtils;

import app.codec.RelutionRequestFactory;

import app.kiosk2.BaseActivity;

import app.layout.FormBinding;

import app.mdm.policy.ServerVersion;

import app.packages.ErrorMessages;

import app.packages.ThrowableUtils;

import app.policy.NetworkManager;

import app.request.RelutionRequest;

import app.res.ColorRes;

import app.res.DimenRes;

import app.res.ResourceIds;

import util.UrlUtils;

import logging.Logger2;

import ui.widget.KeyboardVisibilityListener;

import app.navigation.Navigator;

import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.misalia.relution.model.entities.EnrollmentInfo;
import com.misalia.relution.model.security.ServerVersionException;
import com.misalia.relution.net.responses.EnrollmentResponse;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Setup screen with a form for the server address and the enrollment passcode.
 * Looks up the enrollment on the server and continues with the enrollment on success.
 */
public class SetupManualActivity extends BaseActivity
        implements TextWatcher, KeyboardVisibilityListener.KeyboardCallback, RelutionRequest.ResponseCallback {

    // View binding and components
    private FormBinding binding;
    /**
     * Created in onCreate and unregistered in onDestroy; it reports keyboard changes to
     * onKeyboardShown and onKeyboardHidden.
     */
    private KeyboardVisibilityListener keyboardHelper;

    // Enrollment state
    private EnrollmentInfo enrollmentInfo;

    @Inject Navigator router;
    @Inject NetworkManager sessionManager;
    @Inject RelutionRequestFactory apiClient;
    @Inject RequestQueue requestQueue;

    // Network operations
    private void submitEnrollment(View view) {
        // Both fields are read before either is tested, so each empty field gets its own error;
        // the server field is read second, so when both are empty its requestFocus runs last and
        // the cursor ends up there.
        var passcode = getRequiredText(binding.usernameInput, ResourceIds.passcode_required);
        var serverText = getRequiredText(binding.prefixInput, ResourceIds.server_required);

        if (TextUtils.isEmpty(serverText) || TextUtils.isEmpty(passcode)) {
            return;
        }

        var serverUrl = resolveServerUrl(serverText);
        if (!serverUrl.startsWith("https://") && !serverUrl.startsWith("http://")) {
            binding.prefixInput.requestFocus();
            return;
        }

        // 0 means a connection exists; any other value is the string resource shown beside the
        // server field.
        int connectionError = getConnectionErrorId();
        if (connectionError != 0) {
            showServerError(connectionError);
            return;
        }

        // The form stays disabled until onEnrollmentResponse or onErrorResponse re-enables it,
        // which keeps a second tap from queuing another request.
        setFormEnabled(false);
        startEnrollment(serverUrl, passcode);
    }

    /**
     * Returns the restricted-network message only when disconnected and the restriction applies,
     * the generic no-connection message when merely disconnected, and 0 otherwise.
     */
    private int getConnectionErrorId() {
        if (!sessionManager.isConnected() && NetworkManager.isNetworkRestricted()) {
            return ResourceIds.error_network_restricted;
        } else if (!sessionManager.isConnected()) {
            return ResourceIds.error_no_connection;
        }
        return 0;
    }

    /**
     * Used for errors that getErrorMessage leaves to the passcode field: a 404 status means no
     * enrollment matches the passcode, and anything else is reported as a failed enrollment.
     */
    private String getHttpErrorMessage(VolleyError error) {
        if (ErrorMessages.hasStatus(error, 404)) {
            return getString(ResourceIds.error_enrollment_not_found);
        } else {
            return getString(ResourceIds.error_enrollment_failed);
        }
    }

    /**
     * Tests run from the most specific cause to the most general, so a malformed header or a
     * version mismatch wrapped in a VolleyError is caught before the status checks. Only a 404
     * yields null, which onErrorResponse routes to the passcode field instead of the server field.
     */
    private String getErrorMessage(VolleyError error) {
        var unexpectedMsg = new String[] {"Unexpected char", "in header value"};
        if (ThrowableUtils.matchesTypes(error, VolleyError.class, IllegalArgumentException.class, unexpectedMsg)) {
            return getString(ResourceIds.error_invalid_header);
        } else if (ThrowableUtils.matchesTypes(error, VolleyError.class, ServerVersionException.class)) {
            // The match above has established that the cause is a ServerVersionException, which is
            // what this cast relies on.
            var versionError = (ServerVersionException) error.getCause();
            var clientVersion = versionError.getClientVersion();
            var serverVersion = versionError.getServerVersion();
            return getString(ResourceIds.error_server_version, clientVersion, serverVersion);
        } else if (ThrowableUtils.matchesTypes(error, NoConnectionError.class, SSLPeerUnverifiedException.class, "Cannot verify hostname")) {
            return getString(ResourceIds.error_ssl_peer_unverified);
        } else if (ThrowableUtils.matchesTypes(error, NoConnectionError.class, IOException.class, "Hostname", "was not verified")) {
            return getString(ResourceIds.error_hostname_not_verified);
        } else if (ThrowableUtils.matchesTypes(error, NoConnectionError.class, SSLHandshakeException.class)) {
            return getString(ResourceIds.error_ssl_handshake);
        } else if (ThrowableUtils.isOfType(error, AuthFailureError.class)) {
            return getString(ResourceIds.error_auth_failure);
        } else if (ThrowableUtils.isOfType(error, TimeoutError.class)) {
            return getString(ResourceIds.error_timeout);
        } else if (ErrorMessages.hasStatus(error, 503)) {
            return getString(ResourceIds.error_service_unavailable);
        } else if (ErrorMessages.isExpired(error)) {
            return getTimeSkewMessage(error);
        } else if (ErrorMessages.hasStatus(error, 404)) {
            // The caller reports this as a passcode error
            return null;
        }
        // Every error not matched above falls back to the message the helper derives from the
        // throwable.
        return ThrowableUtils.getErrorMessage(this, error);
    }

    /**
     * Returns the trimmed text even when it is empty, so callers must still test for emptiness; an
     * empty field also gets an error and the focus.
     */
    private String getRequiredText(EditText view, int errorResId) {
        String value = view.getText().toString().trim();
        if (value.isEmpty()) {
            view.setError(getString(errorResId));
            view.requestFocus();
        }
        return value;
    }

    /**
     * Builds the clock-skew message from the device time and the time carried by the error.
     * Example: a difference of 30 hours exceeds 23, so both times are shown with date and time; a
     * difference of 2 hours shows times only.
     */
    private String getTimeSkewMessage(VolleyError error) {
        var errorTime = ErrorMessages.getDate(error);
        var currentTime = new Date();
        // The time zone of the error time is only shown when it differs from the current one
        var errorTimeZone = TimeZone.getDefault().getDisplayName(
                TimeZone.getDefault().inDaylightTime(errorTime),
                TimeZone.LONG, Locale.getDefault());
        var currentTimeZone = TimeZone.getDefault().getDisplayName(
                TimeZone.getDefault().inDaylightTime(currentTime),
                TimeZone.LONG, Locale.getDefault());
        // The absolute value makes a device clock that is ahead and one that is behind pick the
        // same format.
        var timeDiff = Math.abs(currentTime.getTime() - errorTime.getTime());
        var timeDiffInHours = TimeUnit.MILLISECONDS.toHours(timeDiff);
        var format = timeDiffInHours > 23 ?
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT) :
                DateFormat.getTimeInstance(DateFormat.SHORT);
        var timeError = currentTimeZone + '\n' + format.format(currentTime);
        var timeZoneInfo = new StringBuilder();
        // The display names differ when one instant falls in daylight time and the other does not,
        // for example an error time in winter while the device time is in summer; only then is the
        // error's zone name added.
        if (!Objects.equals(errorTimeZone, currentTimeZone)) {
            timeZoneInfo.append(errorTimeZone).append('\n');
        }
        timeZoneInfo.append(format.format(errorTime));
        return getString(ResourceIds.error_clock_skew, timeError, timeZoneInfo);
    }

    private void onPrefixClicked(View view) {
        if (Objects.equals(binding.prefixInput.getPrefixText(), "https://")) {
            setPrefix("http://");
        } else {
            setPrefix("https://");
        }
    }

    /**
     * The base URL and the fixed server version are set on the factory before the request is
     * built, so the request targets the address just entered. The enrollment info is assigned
     * before the request is queued, so the response callback can rely on it.
     */
    private void startEnrollment(String serverUrl, String passcode) {
        apiClient.setBaseUrl(serverUrl);
        apiClient.setServerVersion(ServerVersion.parse("5.0"));
        var request = apiClient.fetchEnrollmentByPasscode(passcode, null, this);
        var builder = new EnrollmentInfo.Builder();
        builder.setAutoEnrollment(true);
        builder.setServerUrl(serverUrl);
        builder.setPasscode(passcode);
        enrollmentInfo = builder.build();
        requestQueue.add(request);
    }

    private String resolveServerUrl(String serverText) {
        // Shortcut keywords map to fixed server addresses
        if (serverText.equals("!one")) {
            return "https://server-one.example";
        } else if (serverText.equals("!two")) {
            return "https://server-two.example";
        } else {
            // Otherwise the typed text is joined to the current prefix, so the result carries
            // whichever scheme the prefix shows.
            return UrlUtils.join(binding.prefixInput.getPrefixText(), serverText);
        }
    }

    /**
     * A single switch for the busy state: the inputs and the button follow enabled, and the
     * progress indicator is visible exactly when they are disabled.
     */
    private void setFormEnabled(boolean enabled) {
        binding.prefixInput.setEnabled(enabled);
        binding.usernameInput.setEnabled(enabled);
        binding.button.setEnabled(enabled);
        binding.progressIndicator.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * The value is placed in the prefix either way, but only the two accepted schemes get the
     * valid color; any other value is colored invalid and given an error, and submitEnrollment
     * will then refuse the URL.
     */
    private void setPrefix(String value) {
        if (!Objects.equals(value, "http://") && !Objects.equals(value, "https://")) {
            var message = getString(ResourceIds.error_invalid_scheme);
            binding.prefixInput.setPrefixTextColorRes(ColorRes.prefix_invalid);
            binding.prefixInput.setError(message);
        } else {
            binding.prefixInput.setPrefixTextColorRes(ColorRes.prefix_valid);
        }
        binding.prefixInput.setPrefixText(value);
    }

    private void applyServerUrl(String urlText) {
        if (TextUtils.isEmpty(urlText)) {
            return;
        }

        var url = Uri.parse(urlText);
        var scheme = (String) Fallbacks.orDefault(url.getScheme(), "https://");
        var host = StringUtils.trimEnd(url.getAuthority(), '/');
        setPrefix(scheme.toLowerCase(Locale.getDefault()) + "://");
        binding.prefixInput.setText(host);
    }

    private void showPasscodeError(int errorResId) {
        showPasscodeErrorMessage(getString(errorResId));
    }

    private void showPasscodeErrorMessage(String errorMessage) {
        binding.usernameInput.setError(errorMessage);
        binding.usernameInput.requestFocus();
    }

    private void showServerError(int errorResId) {
        showServerErrorMessage(getString(errorResId));
    }

    private void showServerErrorMessage(String errorMessage) {
        binding.prefixInput.setError(errorMessage);
        binding.prefixInput.requestFocus();
    }

    // Result processing
    public void onEnrollmentResponse(EnrollmentResponse response) {
        // Validate enrollment response
        setFormEnabled(true);
        // The form was re-enabled first, so every branch below leaves it usable; only the first
        // result of the response is examined.
        var enrollment = response.getFirstOrDefaultResult();
        var now = System.currentTimeMillis();
        if (enrollment == null) {
            showPasscodeError(ResourceIds.error_enrollment_not_found);
        } else if (enrollment.getValidTo() < now) {
            showPasscodeError(ResourceIds.error_enrollment_expired);
        } else if (!Objects.equals(enrollment.getPlatform(), "ANDROID")) {
            showPasscodeError(ResourceIds.error_wrong_platform);
        } else { // Perform enrollment
            var extras = new Bundle();
            extras.putParcelable("com.misalia.relution.constants.EXTRA_ENROLLMENT", enrollmentInfo);
            // Saving to the default preferences lets onCreate prefill the form from these values
            // the next time.
            var preferences = PreferenceManager.getDefaultSharedPreferences(this);
            var editor = preferences.edit();
            enrollmentInfo.writeToEditor(editor);
            editor.apply();
            // Opens target 2 with the same extra key the splash screen uses for its
            // auto-enrollment, then finishes so this form is not returned to.
            router.openWithExtras(this, 2, extras);
            prepareFinish();
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Split a full URL in the server input into prefix and host
        if (UrlUtils.isUrl(s.toString())) {
            applyServerUrl(s.toString());
        }
    }

    @Override
    public void onKeyboardShown(int layoutHeight) {
        // Example: a height between the extra-small and small dimensions hides only labelText; a
        // height below extra-small hides both texts. onKeyboardHidden shows both again.
        int smallHeight = getResources().getDimensionPixelSize(DimenRes.layout_height_small);
        int extraSmallHeight = getResources().getDimensionPixelSize(DimenRes.layout_height_extra_small);
        Logger2.debug("Keyboard shown, layout height is now %d (s: %d, xs: %d)", layoutHeight, smallHeight, extraSmallHeight);
        if (layoutHeight < extraSmallHeight) {
            Logger2.debug("Layout height is below extra small, hide info1");
            binding.firstText.setVisibility(View.GONE);
        }
        if (layoutHeight < smallHeight) {
            Logger2.debug("Layout height is below small, hide info2");
            binding.labelText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onKeyboardHidden(int height) {
        binding.firstText.setVisibility(View.VISIBLE);
        binding.labelText.setVisibility(View.VISIBLE);
    }

    // Activity lifecycle
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        binding = FormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The listener watches the server input layout and, through addView, the passcode layout.
        keyboardHelper = new KeyboardVisibilityListener(binding.getRoot(), binding.prefixLayout, this);
        keyboardHelper.addView(binding.usernameLayout);

        var preferences = PreferenceManager.getDefaultSharedPreferences(this);
        var builder = new EnrollmentInfo.Builder();
        builder.initializeFrom(preferences);
        var enrollmentInfo = builder.build();
        // The form is prefilled before the text watcher is attached, so filling it does not run
        // afterTextChanged.
        applyServerUrl(enrollmentInfo.getServerUrl());
        binding.usernameInput.setText(enrollmentInfo.getPasscode());
        binding.prefixInput.addTextChangedListener(this);
        binding.prefixInput.setOnPrefixClickListener(this::onPrefixClicked);
        binding.button.setOnClickListener(this::submitEnrollment);
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate did not get as far as creating the listener.
        if (keyboardHelper != null) {
            keyboardHelper.unregister();
        }
        super.onDestroy();
    }

    @Override
    public void onResponse(Object response) {
        // Requests from startEnrollment use this activity as their callback, so the response is
        // expected to be an EnrollmentResponse; any other type would fail this cast.
        onEnrollmentResponse((EnrollmentResponse) response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The form is re-enabled before the message is chosen, so the user can correct the field
        // that gets the error.
        setFormEnabled(true);
        var errorMessage = getErrorMessage(error);
        if (errorMessage != null) {
            // Show next to server field
            showServerErrorMessage(errorMessage);
        } else {
            // Not found - show next to passcode field
            showPasscodeErrorMessage(getHttpErrorMessage(error));
        }
    }
}
