package app.kiosk2;

import android.content.Intent;

import app.events.PasscodeEvent;
import app.packages.ErrorMessages;
import app.packages.Toaster;

import com.android.volley.VolleyError;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.security.Session;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of a screen that waits for the login (the session check) to finish. The subclass registers
 * it on the event bus while it is in front; the login's events are turned into the hooks below:
 * a login request (passcode event 0) into onDataError, a login result (passcode event 1) into
 * onSecurityInitialized, and a failed request into onEvent(VolleyError).
 */
public abstract class SessionActivity extends BaseActivity {

    private static final String HOME_ACTIVITY = "com.misalia.relution.ui.activities.DashboardActivity";

    /**
     * A request of the login failed: its message is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VolleyError error) {
        Toaster.showWarning(ErrorMessages.getErrorMessage(this, error));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PasscodeEvent event) {
        switch (event.eventType) {
            case 0:
                onDataError(event);
                break;
            case 1:
                onSecurityInitialized(event.passcodeSettings);
                break;
            default:
                break;
        }
    }

    /**
     * The login has finished with the given session. A session with neither enrollment nor login
     * has failed; a logged-in session without enrollment is not ready yet (onPreReady); an
     * enrolled session is applied and ready (onSessionReady), and with the device admin active and
     * no other screen opened the app's home screen follows (else on coming back to this screen).
     */
    protected void onSecurityInitialized(Session session) {
        if (session == null || (!session.hasEnrollment() && !session.isLoggedIn())) {
            onSecurityFailed(session);
        } else if (!session.hasEnrollment()) {
            onPreReady(session);
        } else {
            applySession(session);
            onSessionReady();
            if (!isFinishing() && MdmApplication.hasDeviceAdmin()) {
                showWaitingMessage();
            }
        }
    }

    /**
     * The session is logged in but the device is not enrolled yet: the session is applied and the
     * screen waits.
     */
    protected void onPreReady(Session session) {
        applySession(session);
        showWaitingMessage();
    }

    /**
     * Makes the session the app's ready session.
     */
    protected void applySession(Session session) {
        session.setReady();
    }

    /**
     * The session is ready: the app's home screen is opened.
     */
    public void onSessionReady() {
        showWaitingMessage();
    }

    /**
     * Opens the app's home screen, which shows the state while the device is brought up to date,
     * and closes this screen.
     */
    protected void showWaitingMessage() {
        Intent intent = new Intent();
        intent.setClassName(this, HOME_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The login needs the user's credentials (no valid session is stored).
     */
    protected void onDataError(PasscodeEvent event) {
    }

    /**
     * The login did not give a usable session.
     */
    protected void onSecurityFailed(Session session) {
        finish();
    }

    /**
     * The user has accepted (true) or declined (false) the privacy terms.
     */
    public void onPrivacyResult(boolean success) {
    }
}
