/*
 * Screen for switching the signed-in session: it shows the current user and takes a username and
 * password. Depending on whether the stored session is offline, it either hands new credentials to
 * the SecurityListener or starts a switch request through it. onResume registers with the EventBus
 * and refills the form from SecurityStorage and CredentialsStore, and onPause unregisters, so
 * event handlers run only in the foreground. A PasscodeEvent of type 0 marks a bad password and
 * one of type 1 carries the resulting Session; network replies come through onResponse and
 * onErrorResponse, which both reset the form. setLoadingState(false) locks the form and shows
 * progress, while setLoadingState(true) unlocks it.
 */
package com.misalia.relution.ui.activities;

import app.action3.KioskActivityHost;

import app.auth.Credentials;
import credentials.CredentialsHolder;
import app.auth.CredentialsProvider;
import app.auth.CredentialsStore;
import app.auth.SecurityListener;
import app.auth.SecurityStorage;

import app.codec.RelutionRequestFactory;

import app.color.DisplayUtils;

import app.events.CountEvent;
import app.events.PasscodeEvent;

import app.kiosk2.BaseActivity;

import app.packages.Toaster;

import app.policy.NetworkManager;

import app.request.RelutionRequest;

import app.res.R;

import app.status.VersionLabels;

import app.text.TextWatchers;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.net.responses.BaseResponse;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.widget.KeyboardVisibilityListener;

/**
 * Implements the RelutionRequest response callback (onResponse, onErrorResponse) and the keyboard
 * callback passed to KeyboardVisibilityListener in onCreate.
 */
public class SwitchSessionActivity extends BaseActivity implements RelutionRequest.ResponseCallback, KeyboardVisibilityListener.KeyboardCallback {

    /**
     * Supplies the stored credentials whose username fills the form when the session is online.
     */
    @Inject
    CredentialsStore accountStore;

    /**
     * reload() is called through resetForm after any network reply.
     */
    @Inject
    KioskActivityHost sessionTracker;

    /**
     * Receives the new Credentials from attemptLogin and the switch request from startSwitchFlow.
     */
    @Inject
    SecurityListener loginController;

    /**
     * Checked in handleSessionResult to decide whether a session without enrollment may still be
     * accepted.
     */
    @Inject
    CredentialsProvider permissionChecker;

    /**
     * The Session from loadCredentials() picks the offline or online handling in onSwitchClicked
     * and refreshSessionView, which use it without a null check.
     */
    @Inject
    SecurityStorage sessionStore;

    /**
     * Provides the base URL put into the Credentials built in attemptLogin.
     */
    @Inject
    RelutionRequestFactory accountRepository;

    /**
     * Checked by getValidationError before any online login attempt.
     */
    @Inject
    NetworkManager connectivity;
    /**
     * Registered in onResume and unregistered in onPause, so the CountEvent and PasscodeEvent
     * handlers run only while the screen is in the foreground.
     */
    @Inject EventBus eventBus;

    private TextView titleText;
    private EditText usernameField;
    private EditText passwordField;
    private TextView messageText;
    /**
     * Visible while a request is pending; see setLoadingState.
     */
    private View progressView;

    private View logoView;
    private View footerView;

    private View backButton;
    private View confirmButton;
    private View switchButton;

    /**
     * Watches keyboard visibility for the root view; created in onCreate and unregistered in
     * onDestroy.
     */
    KeyboardVisibilityListener presenter;

    /**
     * Runs on the main thread because it updates messageText, which setLoadingState keeps visible
     * only while the form is locked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountEvent event) {
        messageText.setText(event.count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PasscodeEvent event) {
        // Type 0 means the password was rejected, and type 1 delivers the resulting Session in
        // passcodeSettings. Any other value is ignored, which after a submit leaves the form
        // locked.
        switch (event.eventType) {
            case 0:
                showPasswordError(event);
                break;

            case 1:
                handleSessionResult(event.passcodeSettings);
                break;
        }
    }
    //-----------------------------------------------------------------------------------------
    // LOGIN SCREEN
    //-----------------------------------------------------------------------------------------
    private void attemptLogin() {
        // Connectivity is checked first; a nonzero string id such as error_no_connection is shown
        // on the username field and nothing is sent.
        int errorId = getValidationError();
        if (errorId !=0) {
            String error = getString(errorId);
            usernameField.setError(error);
            return;
        }

        // A blank or whitespace-only username stops here; validateUsername has already set the
        // error and focus.
        if (!validateUsername()) {
            return;
        }

        // Locks inputs and the confirm button while the login runs; showPasswordError and
        // handleSessionResult unlock them again.
        setLoadingState(false);
        passwordField.setError(null);
        progressView.setVisibility(View.VISIBLE);

        messageText.setText(R.ResourceIds.switch_session_in_progress);

        String baseUrl = accountRepository.getBaseUrl();
        // The username is trimmed, as in validateUsername, but the password is sent exactly as
        // typed.
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString();

        Credentials creds = new Credentials(baseUrl, username, password, true);
        // Unlike the offline path, which calls onRequest, the online path hands complete
        // credentials to the SecurityListener.
        this.loginController.onCredentialsLoaded(creds);
    }

    /**
     * Runs after any network reply, success or error. It clears the application session, reloads
     * the kiosk host, reads the session back into the form and reopens the keyboard on the
     * selected username so the user can retry.
     */
    private void resetForm() {
        MdmApplication.getInstance().resetSession();
        this.sessionTracker.reload();

        refreshSessionView();

        usernameField.selectAll();
        usernameField.requestFocus();

        // SHOW_IMPLICIT only requests the keyboard; the system may decline to show it.
        InputMethodManager method = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        method.showSoftInput(usernameField, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Leaves confirmButton alone, so refreshSessionView can lock the text fields of an offline
     * session while the confirm button stays usable.
     */
    private void setInputsEnabled(boolean enabled) {
        backButton.setEnabled(enabled);
        switchButton.setEnabled(enabled);

        usernameField.setEnabled(enabled);
        passwordField.setEnabled(enabled);
    }

    /**
     * The parameter means "form enabled", not "loading". True hides progress and message and
     * enables every control; false shows progress and message and disables them. For example,
     * attemptLogin passes false while work runs, and showPasswordError passes true so the user can
     * retry.
     */
    private void setLoadingState(boolean enabled) {
        final int visibility = enabled ? View.INVISIBLE : View.VISIBLE;
        progressView.setVisibility(visibility);
        messageText.setVisibility(visibility);

        setInputsEnabled(enabled);
        confirmButton.setEnabled(enabled);
    }

    /**
     * Shared by the confirm button and the password field's submit action. An offline session
     * skips all validation and starts the switch request without reading the fields; an online
     * session goes through attemptLogin with its connectivity and username checks.
     */
    private void onSwitchClicked() {
        Session session = sessionStore.loadCredentials();
        if (session.isOffline()) {
            startSwitchFlow();
        }
        else {
            attemptLogin();
        }
    }

    /**
     * Trims before testing, so "   " counts as empty; on failure it sets error_username_required
     * and moves focus to the field.
     */
    private boolean validateUsername() {
        String username = this.usernameField.getText().toString().trim();
        // Clears an earlier error first, so a valid name leaves the field with none.
        usernameField.setError(null);

        View focusView = null;
        if (TextUtils.isEmpty(username)) {

            String error = getString(R.ResourceIds.error_username_required);
            this.usernameField.setError(error);

            focusView = usernameField;
            focusView.requestFocus();

            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns a string resource id, or 0 when the device is connected. The offline-mode case must
     * be tested first: with no connection, offline mode gives error_offline_no_connection and
     * otherwise error_no_connection.
     */
    private int getValidationError() {
        if (!connectivity.isConnected() && NetworkManager.isOfflineMode()) {
            return R.ResourceIds.error_offline_no_connection;
        }

        if (!connectivity.isConnected()) {
            return R.ResourceIds.error_no_connection;
        }

        return 0;
    }

    /**
     * Rebuilds the form from stored state on every resume and after resetForm. It first unlocks
     * everything. An offline session then gets the offline title and button look, the user's
     * display name and locked text fields; an online session gets the stored username and editable
     * fields.
     */
    private void refreshSessionView() {
        Session session = sessionStore.loadCredentials();
        // Loaded even for an offline session, where it is not used; the online branch calls
        // getUsername() on it without a null check.
        Credentials credentials = this.accountStore.load();
        setLoadingState(true);
        if (session.isOffline()) {
            confirmButton.setBackgroundResource(R.DrawableRes.switch_session_button_offline);
            titleText.setText(R.ResourceIds.switch_session_offline_title);
            usernameField.setText(session.getUser().getDisplayName());
            setInputsEnabled(false);
        } else {
            confirmButton.setBackgroundResource(R.DrawableRes.switch_session_button);
            titleText.setText(R.ResourceIds.switch_session_title);
            usernameField.setText(credentials.getUsername());
        }
    }

    /**
     * Offline path: clears the status message, locks the form and passes this activity, which
     * implements RelutionRequest.ResponseCallback, to the SecurityListener.
     */
    protected void startSwitchFlow() {
        messageText.setText(null);

        setLoadingState(false);
        this.loginController.onRequest(this);
    }

    /**
     * Handles event type 0: marks the password invalid, focuses it and unlocks the form so the
     * user can type again. The event's fields are not read.
     */
    protected void showPasswordError(PasscodeEvent event) {
        String error = getString(R.ResourceIds.error_invalid_password);
        passwordField.setError(error);
        passwordField.requestFocus();

        setLoadingState(true);
    }

    //----------------------------------------------------------
    // SUCCESS AND ERROR HANDLING
    //----------------------------------------------------------
    public void onSwitchSuccess(BaseResponse response) {
        // The response body is not inspected; success and error both end in resetForm.
        resetForm();
    }

    /**
     * Handles event type 1. The switch is refused only when the session has no enrollment and the
     * CredentialsProvider holds no credentials; then a toast appears and the form unlocks. If
     * either is present the activity finishes, so a session without enrollment but with stored
     * credentials still finishes.
     */
    protected void handleSessionResult(Session session) {
        CredentialsHolder credentials = this.permissionChecker.getCredentials();
        if (!session.hasEnrollment() && !credentials.hasCredentials()) {

            Toaster.showLongFormatted(R.ResourceIds.error_switch_session_not_allowed);
            setLoadingState(true);
        } else {
            finish();
        }
    }

    //----------------------------------------------------------
    // CLICK LISTENERS
    //----------------------------------------------------------

    void onSwitchButtonClick(View view) {
        // Wired to confirmButton in onCreate; the view argument is unused.
        onSwitchClicked();
    }

    boolean onPasswordEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Submits when isSubmitAction accepts the action id or key event and returns true to
        // consume it; otherwise it returns false so default handling runs.
        if (isSubmitAction(id, keyEvent)) {
            onSwitchClicked();
            return true;
        }
        return false;
    }

    boolean onUsernameEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Always returns false, so editor actions on the username field keep their default
        // behavior.
        return false;
    }

    void focusUsername(View view) {
        // Click handler for both backButton and switchButton.
        this.usernameField.requestFocus();
    }

    void clearErrors(CharSequence text, int start, int before, int count) {
        // Attached as a text watcher to both fields, so typing in either clears the errors on
        // both; the change arguments are ignored.
        usernameField.setError(null);
        passwordField.setError(null);
    }

    //----------------------------------------------------------
    // KEYBOARD
    //----------------------------------------------------------
    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // Hides the logo, footer and version label only when the keyboard is shorter than 360 dp
        // in pixels; a taller keyboard leaves them as they are. For example, at a density of 2 the
        // limit is 720 px, so a 600 px keyboard hides them.
        if (keyboardHeight < DisplayUtils.dpToPx(360f)) {
            logoView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            versionText.setVisibility(View.GONE);
        }
    }

    /**
     * Restores all three views unconditionally, whatever height is reported.
     */
    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        logoView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        versionText.setVisibility(View.VISIBLE);
    }

    /**
     * Assigned at the end of onCreate; the keyboard callbacks above dereference it.
     */
    private TextView versionText;

    //----------------------------------------------------------
    // DEFAULT ACTIVITY METHODS
    //----------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes.activity_switch_session);

        View rootView = findViewById(R.IdRes.switch_session_root);
        logoView = findViewById(R.IdRes.switch_session_logo);

        backButton = findViewById(R.IdRes.switch_session_back);
        backButton.setOnClickListener(this::focusUsername);

        switchButton = findViewById(R.IdRes.switch_session_switch);
        switchButton.setOnClickListener(this::focusUsername);

        usernameField = findViewById(R.IdRes.switch_session_username);
        usernameField.setOnEditorActionListener(this::onUsernameEditorAction);
        // TextWatchers.create adapts clearErrors to a text watcher; both fields get one.
        usernameField.addTextChangedListener(TextWatchers.create(this::clearErrors));

        passwordField = findViewById(R.IdRes.switch_session_password);
        passwordField.setOnEditorActionListener(this::onPasswordEditorAction);
        passwordField.addTextChangedListener(TextWatchers.create(this::clearErrors));

        confirmButton = findViewById(R.IdRes.switch_session_confirm);
        // Of the buttons, only this one submits; the password field's editor action is the other
        // route.
        confirmButton.setOnClickListener(this::onSwitchButtonClick);

        titleText = findViewById(R.IdRes.switch_session_title);
        progressView = findViewById(R.IdRes.switch_session_progress);
        messageText = findViewById(R.IdRes.switch_session_message);
        footerView = findViewById(R.IdRes.switch_session_footer);

        // Screens below the LARGE size class are locked to portrait; large and larger screens
        // follow the sensor.
        if (DisplayUtils.getScreenSizeLayout() < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // Needs rootView and both text fields already looked up, so it comes after the
        // findViewById calls.
        presenter = new KeyboardVisibilityListener(rootView, usernameField, this);
        presenter.addView(passwordField);

        // With switchButton hidden, only confirmButton and the password action can start a switch.
        switchButton.setVisibility(View.GONE);

        versionText = (TextView) findViewById(R.IdRes.switch_session_version);
        // Shows the support label that VersionLabels builds for this context.
        versionText.setText(VersionLabels.getSupportLabel(this));
    }

    @Override
    protected void onDestroy() {
        // presenter stays null if onCreate did not reach its creation, hence the check.
        if (this.presenter != null) {
            this.presenter.unregister();
        }
        super.onDestroy();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is not shown to the user; the form is reset just as on success, which also
        // clears the application session.
        resetForm();
    }

    @Override
    protected void onPause() {
        // EventBus rejects a second registration of the same subscriber, so this unregister must
        // stay paired with the register in onResume.
        eventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onResponse(Object response) {
        // Casts without a check, so any response that is not a BaseResponse throws
        // ClassCastException.
        onSwitchSuccess((BaseResponse) response);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers before refreshing so that events posted from now on reach the handlers;
        // refreshSessionView then reads the session again, since it may have changed while the
        // screen was paused.
        eventBus.register(this);

        refreshSessionView();
    }
}
