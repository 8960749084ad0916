/*
 * Shows the enrollment form (server URL, username, password) and turns a submit into a login
 * request on the Volley queue, with this fragment as the callback. onSubmitClicked validates the
 * input, swaps the form for a progress view and queues the request. onResponse leads to
 * onAuthenticated. onErrorResponse either maps the error to a message or, on status 451, stores
 * the open legal terms and starts the terms activity. That activity's result (request code 1)
 * refills the fields and submits again with the accepted terms attached. The view fields exist
 * only after onCreateView, and the dependency fields must be set by
 * EnrollmentFragmentMembersInjector first.
 */
package app.enrollment;

import app.policy.NetworkManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.misalia.relution.model.entities.AcceptLegalTerm;
import com.misalia.relution.model.entities.EnrollmentInfo;
import com.misalia.relution.model.entities.LegalTerm;
import com.misalia.relution.model.entities.mdm.DeviceDetailsModel;
import com.misalia.relution.model.entities.mdm.Enrollment;
import com.misalia.relution.model.security.ServerVersionException;
import com.misalia.relution.net.ResponseError;
import com.misalia.relution.net.responses.AuthenticationResponse;
import com.misalia.relution.net.responses.OpenTermsResponse;
import com.misalia.relution.ui.activities.AcceptTermsAndConditionsActivity;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import app.auth.Credentials;
import app.auth.KmeEnrollment;
import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.policy.DevicePolicyHelper;
import app.request.RelutionRequest;
import app.res.R;
import util.UrlUtils;
import app.packages.ErrorMessages;
import app.packages.ThrowableUtils;
import app.color.DisplayUtils;
import app.util.SetUtils;
import storage.KeyValueStore;
import ui.widget.KeyboardVisibilityListener;

public class EnrollmentFragment extends EnrollmentBaseFragment
		implements RelutionRequest.ResponseCallback, KeyboardVisibilityListener.KeyboardCallback {

	/**
	 * Receives each open legal term from a 451 response under the key LegalTerm's class name plus
	 * its index, so the keys are the class name followed by 0, 1, 2 and so on.
	 */
	protected KeyValueStore termCache;

	RequestQueue requestQueue;
	NetworkManager securityPolicy;
	RelutionRequestFactory enrollmentService;
	SecurityStorage deviceInfo;
	DevicePolicyHelper deviceRepository;

	/**
	 * Null until a 451 response or a terms result fills it; whatever it holds is attached to every
	 * later login through setAcceptTerms.
	 */
	private ArrayList legalTerms;
	private EditText passwordField;
	private View submitButton;
	/**
	 * Set in onCreateView when the enrollment info already carries a server URL; it keeps the URL
	 * field and button disabled even after setFormEnabled(true).
	 */
	private boolean serverUrlLocked;
	private View logoView, helpButton, urlButton;
	private AutoCompleteTextView serverUrlField;
	private View formContainer;
	private View qrButton, progressView;
	private EditText usernameField;

	/**
	 * Returns a string resource id, or 0 when enrollment may go on. With Play Protect off, the
	 * message depends on whether Play Services exist: "not active" if they do, "not available" if
	 * they don't.
	 */
	private int getDisabledReasonRes() {
		if (!securityPolicy.isPlayProtectEnabled() && NetworkManager.isPlayServicesAvailable()) {
			return R.string.warn_enroll_play_protect_not_active;
		} else if (!securityPolicy.isPlayProtectEnabled()) {
			return R.string.warn_enroll_play_protect_not_available;
		}

		return 0;
	}

	/**
	 * Checks run in order and the first match wins, so the two 403 checks with specific server
	 * messages must stay ahead of the generic 403 check. An error that matches nothing gets the
	 * unhandled-exception text.
	 */
	private String getErrorMessage(VolleyError error) {
		final String[] illegalChar = {"Unexpected char", "in header value"};
		if (ThrowableUtils.matchesTypes(error, VolleyError.class, IllegalArgumentException.class, illegalChar)) {
			return getString(R.string.msg_relution_err_enroll_illegal_char);
		}
		if (ThrowableUtils.matchesTypes(error, VolleyError.class, ServerVersionException.class)) {
			final var cause = (ServerVersionException) error.getCause();
			return getString(R.string.dlg_wrong_relution_version, cause.getClientVersion(), cause.getServerVersion());
		}
		final String[] invalidHost = {"Hostname", "was not verified"};
		if (ThrowableUtils.matchesTypes(error, NoConnectionError.class, IOException.class, invalidHost)) {
			return getString(R.string.msg_relution_err_enroll_hostname_verification);
		}
		if (ThrowableUtils.matchesTypes(error, NoConnectionError.class, SSLHandshakeException.class)) {
			return getString(R.string.msg_relution_err_enroll_ssl_handshake);
		}
		if (ErrorMessages.hasStatus(error, 401)) {
			return getString(R.string.msg_relution_err_enroll_wrong_credentials);
		}
		if (ErrorMessages.hasStatus(error, 403) && ThrowableUtils.matchesMessage(error, VolleyError.class,
				new String[]{"enrollment requires an existing auto-enrollment"})) {
			return getString(R.string.msg_relution_err_enroll_already_enrolled);
		}
		if (ErrorMessages.hasStatus(error, 403) && ThrowableUtils.matchesMessage(error, VolleyError.class,
				new String[]{"current user does not match user"})) {
			return getString(R.string.msg_relution_err_enroll_different_user_prev_enroll);
		}
		if (ErrorMessages.hasStatus(error, 403)) {
			return getString(R.string.msg_relution_err_disabled_enroll);
		}
		if (ThrowableUtils.isOfType(error, AuthFailureError.class)) {
			return getString(R.string.msg_relution_err_enroll_auth_from_server);
		}
		if (ThrowableUtils.isOfType(error, TimeoutError.class)) {
			return getString(R.string.msg_relution_request_timeout);
		}
		if (ErrorMessages.hasStatus(error, 503)) {
			return getString(R.string.msg_relution_err_service_unavailable);
		}
		// Errors judged expired get a message that compares the local clock with the server clock.
		if (ErrorMessages.isExpired(error)) {
			return buildServerTimeMessage(error);
		}
		// fallback for unknown errors
		return getString(R.string.msg_relution_err_enroll_unhandled_exception);
	}

	/**
	 * Construct a clearer server time / client time message
	 * in case of a potential invalid certificate validation.
	 */
	private String buildServerTimeMessage(VolleyError error) {
		// The server time is read from the error and compared with the device's current time.
		Date serverDate = ErrorMessages.getDate(error);
		Date localDate = new Date();

		// names of the local time zone at both points in time
		TimeZone defaultTimeZone = TimeZone.getDefault();
		// Both names come from the device's default zone and differ only in daylight state, so
		// they differ only when exactly one of the two instants falls in daylight time.
		String serverTimeZoneString = defaultTimeZone.getDisplayName(
				defaultTimeZone.inDaylightTime(serverDate), TimeZone.LONG, Locale.getDefault());
		String localTimeZoneString = defaultTimeZone.getDisplayName(
				defaultTimeZone.inDaylightTime(localDate), TimeZone.LONG, Locale.getDefault());

		// The absolute difference means the format choice is the same whether the device clock
		// runs ahead of or behind the server.
		long diff = Math.abs(localDate.getTime() - serverDate.getTime());

		// Only whole hours count: a 30 hour gap gives 30 > 23, so the date is shown with the time;
		// a gap of 23 h 59 min gives 23, so only the short time is shown.
		DateFormat dateFormat = TimeUnit.MILLISECONDS.toHours(diff) > 23
				? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
				: DateFormat.getTimeInstance(DateFormat.SHORT);
		StringBuilder builder = new StringBuilder();
		builder.append(localTimeZoneString).append('\n').append(dateFormat.format(localDate));

		StringBuilder serverBuilder = new StringBuilder();
		// The server's zone name is repeated only when it differs from the local one.
		if (!Objects.equals(serverTimeZoneString, localTimeZoneString)) {
			serverBuilder.append(serverTimeZoneString).append('\n');
		}
		serverBuilder.append(dateFormat.format(serverDate));

		return getString(R.string.dlg_wrong_time_message_cleanup_device_time_synchronization, builder, serverBuilder);
	}

	/**
	 * Errors go to the URL field while it is editable, otherwise to the username field.
	 * onErrorResponse calls this before re-enabling the form, so server errors land on the
	 * username field.
	 */
	private void showError(String error) {
		EditText field = serverUrlField.isEnabled() ? serverUrlField : usernameField;
		field.setError(error);
		field.requestFocus();
	}

	/**
	 * The URL field and button stay off while serverUrlLocked is set, whatever the argument.
	 */
	private void setFormEnabled(boolean enabled) {
		urlButton.setEnabled(enabled && !serverUrlLocked);
		serverUrlField.setEnabled(enabled && !serverUrlLocked);
		qrButton.setEnabled(enabled);
		passwordField.setEnabled(enabled);
		submitButton.setEnabled(enabled);
	}

	private void setServerUrl(String serverUrl) {
		serverUrl = UrlUtils.formatForDisplay(serverUrl);
		serverUrlField.setText(serverUrl);
	}

	/**
	 * The URL is trimmed and normalized, then must yield a host and match Patterns.WEB_URL. The
	 * normalized form is used only for this check; onSubmitClicked sends the trimmed text as
	 * typed.
	 */
	private boolean validateServerUrl() {
		String url = serverUrlField.getText().toString().trim();
		serverUrlField.setError(null);
		if (TextUtils.isEmpty(url)) {
			showError(getString(R.string.err_messenger_url_empty));
			return false;
		}

		url = UrlUtils.normalize(url);
		String host = Uri.parse(url).getHost();
		if (TextUtils.isEmpty(host)) {
			showError(getString(R.string.err_messenger_url_invalid_character));
			return false;
		}

		if (!Patterns.WEB_URL.matcher(url).matches()) {
			showError(getString(R.string.err_messenger_url_invalid_character));
			return false;
		}
		return true;
	}

	/**
	 * Unlike showError, this always marks the username field, whether or not the URL field is
	 * enabled.
	 */
	private boolean validateUsername() {
		String login = usernameField.getText().toString().trim();
		usernameField.setError(null);
		if (TextUtils.isEmpty(login)) {
			String error = getString(R.string.err_messenger_username_empty);
			usernameField.setError(error);
			usernameField.requestFocus();
			return false;
		}
		return true;
	}

	void onSkipClicked(View v) {
		refresh();
	}

	/**
	 * Reads the credentials attached as a tag. The stored enrollment info is rebuilt with the
	 * server URL and passcode only when both the existing info and the response's enrollment are
	 * present; the form is restored in every case.
	 */
	public void onAuthenticated(AuthenticationResponse response) {
		final var credentials = response.getTag("credentials", Credentials.class);
		var enrollmentInfo = getEnrollmentInfo();
		final var enrollment = response.getEnrollment();
		if (enrollmentInfo != null && enrollment != null) {

			enrollmentInfo = new EnrollmentInfo.Builder(enrollmentInfo)
					.setServerUrl(credentials.getServerUrl())
					.setPasscode(enrollment.getPasscode()).build();
			setEnrollmentInfo(enrollmentInfo);
			setType(enrollment.getType());
		}
		progressView.setVisibility(View.GONE);
		formContainer.setVisibility(View.VISIBLE);
		setFormEnabled(true);
		postRefresh();
	}

	/**
	 * Does nothing while the fragment is detached, because the input method service and device
	 * details need a context.
	 */
	void onSubmitClicked(View v) {
		Context activity = getActivity();
		if (activity == null) {
			return;
		}

		// A Play Protect problem blocks submission before any field is validated.
		int disabledReason = getDisabledReasonRes();
		if (disabledReason != 0) {
			showError(getString(disabledReason));
			return;
		}

		// validate server address and account.
		if (validateServerUrl() && validateUsername()) {
			setFormEnabled(false);
			passwordField.setError(null);
			serverUrlField.setError(null);
			formContainer.setVisibility(View.INVISIBLE);
			progressView.setVisibility(View.VISIBLE);

			final String serverUrl = serverUrlField.getText().toString().trim();
			final String username = usernameField.getText().toString().trim();
			// The password is sent untrimmed, unlike the URL and username.
			final String password = passwordField.getText().toString();
			final InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (inputMgr != null) {
				inputMgr.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
			}
			// The device serial number goes into an ad-hoc enrollment request carried by the
			// credentials.
			DeviceDetailsModel model = new DeviceDetailsModel(activity, deviceInfo, securityPolicy, deviceRepository);
			String serial = model.getSerialNumber();
			KmeEnrollment kmeEnrollment = new KmeEnrollment();
			kmeEnrollment.setSerialNumber(serial);
			Credentials credentials = new Credentials(serverUrl, username, password, true);
			credentials.setAdHocEnrollmentRequest(kmeEnrollment);
			// Null on a first attempt; after the terms activity it holds the accepted terms.
			credentials.setAcceptTerms(legalTerms);

			RelutionRequest request = enrollmentService.login(credentials, this);
			// The credentials are attached to the request so the success and 451 paths can read
			// them back from the response.
			request.putExtra("credentials", credentials);
			requestQueue.add(request);
		}
	}

	/**
	 * Hides views by the visible height left above the keyboard: at 500 dp only the help button
	 * goes (below 565), and at 400 dp the logo goes as well (below 430).
	 */
	@Override
	public void onKeyboardShown(int maxVisibleHeight) {
		if (maxVisibleHeight < DisplayUtils.dpToPx(565)) {
			helpButton.setVisibility(View.GONE);
		}
		if (maxVisibleHeight < DisplayUtils.dpToPx(430)) {
			logoView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onKeyboardHidden(int maxVisibleHeight) {
		logoView.setVisibility(View.VISIBLE);
		helpButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches startActivityForResult in onErrorResponse. A cancelled result or
		// one without data leaves the form as it is.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				legalTerms = data.getParcelableArrayListExtra("com.misalia.relution.constants.EXTRA_OPEN_TERMS");
				setEnrollmentInfo(data.getParcelableExtra("com.misalia.relution.constants.EXTRA_ENROLLMENT"));
				usernameField.setText(data.getStringExtra("com.misalia.relution.constants.EXTRA_USERNAME"));
				passwordField.setText(data.getStringExtra("com.misalia.relution.constants.EXTRA_PASSWORD"));
				setServerUrl(data.getStringExtra("com.misalia.relution.constants.EXTRA_SERVER_URL"));
				// Submits again at once with the restored fields and the accepted terms now held
				// in legalTerms.
				onSubmitClicked(submitButton);
			}
		}
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_enrollment_v3, container, false);

		ConstraintLayout constraintLayout = view.findViewById(R.id.root);

		logoView = view.findViewById(R.id.title_logo);

		formContainer = view.findViewById(R.id.container);
		progressView = view.findViewById(R.id.progress);
		urlButton = view.findViewById(R.id.url_button);
		serverUrlField = view.findViewById(R.id.url_container);
		qrButton = view.findViewById(R.id.qr_code_button);
		usernameField = view.findViewById(R.id.email_container);
		passwordField = view.findViewById(R.id.password_container);

		submitButton = view.findViewById(R.id.enroll_button);
		submitButton.setOnClickListener(this::onSubmitClicked);
		helpButton = view.findViewById(R.id.skip_button);
		helpButton.setOnClickListener(this::onSkipClicked);
		// Keyboard show and hide events are tracked for all three input fields.
		KeyboardVisibilityListener listener = new KeyboardVisibilityListener(
				constraintLayout, serverUrlField, this);
		listener.addView(usernameField);
		listener.addView(passwordField);

		String[] suggestions = getResources().getStringArray(R.array.enroll_server_array);
		String defaultUrl = getString(R.string.enrollment_custom_url);
		// The set removes duplicates, so a default URL that is already in the suggestion array
		// appears only once; the capacity allows for the extra entry.
		final Set set = SetUtils.newHashSetWithCapacity(suggestions.length + 2);
		if (suggestions.length > 0) {
			set.addAll(Arrays.asList(suggestions));
		}
		if (!TextUtils.isEmpty(defaultUrl)) {
			set.add(UrlUtils.formatForDisplay(defaultUrl));
		}
		suggestions = (String[]) set.toArray(new String[0]);

		ArrayAdapter<String> adapter = new ArrayAdapter<>(container.getContext(), android.R.layout.simple_dropdown_item_1line, suggestions);
		serverUrlField.setAdapter(adapter);

		EnrollmentInfo enrollmentInfo = getEnrollmentInfo();
		// A server URL supplied with the enrollment info is shown read-only and cannot be changed
		// by the user.
		if (enrollmentInfo != null && !TextUtils.isEmpty(enrollmentInfo.getServerUrl())) {
			setServerUrl(enrollmentInfo.getServerUrl());
			urlButton.setEnabled(false);
			serverUrlField.setEnabled(false);
			serverUrlLocked = true;
		}
		return view;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		// Status 451 means open legal terms. Each term is cached and wrapped as an AcceptLegalTerm
		// in the same order, then the terms activity gets the terms, the credentials and the
		// current enrollment info, which come back in onActivityResult.
		if (ErrorMessages.hasStatusOfType(error, ResponseError.class, 451)) {
			final var response = (OpenTermsResponse) ((ResponseError) error).getResponse();
			final var credentials = response.getTag("credentials", Credentials.class);
			final List<LegalTerm> terms = response.getTerms();
			legalTerms = new ArrayList(terms.size());
			final var prefix = LegalTerm.class.getName();
			for (int i = 0; i < terms.size(); i++) {
				LegalTerm legalTerm = terms.get(i);
				String key = prefix + i;
				termCache.save(key, legalTerm);
				AcceptLegalTerm acceptTerm = new AcceptLegalTerm(legalTerm);
				legalTerms.add(acceptTerm);
			}
			final var intent = new Intent(activity, AcceptTermsAndConditionsActivity.class);
			intent.putParcelableArrayListExtra("com.misalia.relution.constants.EXTRA_OPEN_TERMS", legalTerms);
			intent.putExtra("com.misalia.relution.constants.EXTRA_SERVER_URL", credentials.getServerUrl());
			intent.putExtra("com.misalia.relution.constants.EXTRA_USERNAME", credentials.getUsername());
			intent.putExtra("com.misalia.relution.constants.EXTRA_PASSWORD", credentials.getPassword());
			intent.putExtra("com.misalia.relution.constants.EXTRA_ENROLLMENT", getEnrollmentInfo());
			startActivityForResult(intent, 1);
		} else {
			String errorMessage = getErrorMessage(error);
			showError(errorMessage);
		}

		// The form is restored on both paths, including while the terms activity is being started.
		progressView.setVisibility(View.GONE);
		formContainer.setVisibility(View.VISIBLE);
		setFormEnabled(true);
	}

	@Override
	public void onResponse(Object response) {
		// Assumes the login request delivers an AuthenticationResponse; any other type fails the
		// cast.
		onAuthenticated((AuthenticationResponse) response);
	}
}
