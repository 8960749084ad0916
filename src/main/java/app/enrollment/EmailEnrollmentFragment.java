/*
 * Checks an email enrollment passcode with the server. onSubmit builds a request through the
 * injected factory and adds it to the Volley queue; the fragment itself receives the response or
 * the error. An answer is accepted only if it names an enrollment that has not expired and targets
 * ANDROID, and only while enrollment information already exists. The passcode is then copied into
 * that information, the type is set and postRefresh is called. Controls stay disabled while a
 * request is pending, requests are tagged with the fragment so onDestroyView can cancel them, and
 * a keyboard listener hides secondary views when the reported height is small.
 */
package app.enrollment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.misalia.relution.model.entities.EnrollmentInfo;
import com.misalia.relution.model.entities.mdm.Enrollment;
import com.misalia.relution.net.responses.EnrollmentResponse;

import java.net.HttpURLConnection;
import java.util.Objects;

import javax.inject.Inject;

import app.kiosk2.KeyEvents;

import ui.widget.KeyboardVisibilityListener;

import app.request.RelutionRequest;

import app.codec.RelutionRequestFactory;

import app.color.DisplayUtils;

import app.res.R;

import app.packages.ErrorMessages;

import app.packages.ThrowableUtils;

import app.text.TextWatchers;

/**
 * Prompts the user to enter the email enrollment passcode.
 */
public class EmailEnrollmentFragment extends EnrollmentBaseFragment implements KeyboardVisibilityListener.KeyboardCallback,
        RelutionRequest.ResponseCallback<EnrollmentResponse> {

    /**
     * Builds the passcode lookup request; set by EmailEnrollmentFragmentInjector.
     */
    @Inject
    RelutionRequestFactory enrollmentService;
    /**
     * The Volley queue the request is added to; the same queue cancels it by tag in onDestroyView.
     */
    @Inject
    RequestQueue requester;

    /**
     * This and the view fields below are assigned in onCreateView, and the callbacks use them
     * without null checks.
     */
    private View progressView;
    private EditText passcodeField;
    private View submitButton;
    private View cancelButton;
    private TextView errorView;
    /**
     * Kept so onDestroyView can unregister it.
     */
    private KeyboardVisibilityListener keyboardListener;

    /**
     * Cancel is disabled together with submit, so neither button can be pressed while a request is
     * pending; both response callbacks enable them again.
     */
    private void setControlsEnabled(boolean enabled) {
        cancelButton.setEnabled(enabled);
        submitButton.setEnabled(enabled);
        passcodeField.setEnabled(enabled);
    }

    private void showErrorResource(int messageResId) {
        showErrorText(getString(messageResId));
    }

    /**
     * Errors appear on the passcode field itself, while errorView carries the progress text.
     */
    private void showErrorText(@NonNull String message) {
        passcodeField.setError(message);
        passcodeField.requestFocus();
    }

    private void showErrorFromThrowable(@NonNull Throwable error) {
        showErrorText(ErrorMessages.getErrorMessage(getActivity(), error));
    }

    @SuppressWarnings("unused")
    void onSubmit(View view) {
        final String passcode = passcodeField.getText().toString();

        // Only a zero-length passcode is rejected here; any other text, including whitespace, is
        // sent to the server.
        if (TextUtils.isEmpty(passcode)) {
            showErrorResource(R.string.enroll_empty_passcode);
            return;
        }

        setControlsEnabled(false);
        passcodeField.setError(null);
        progressView.setVisibility(View.VISIBLE);
        // errorView gets the progress message but stays INVISIBLE; onKeyboardHidden can make it
        // visible again.
        errorView.setVisibility(View.INVISIBLE);
        errorView.setText(R.string.progress_enroll_validating);
        errorView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // The fragment is passed as the callback, so onResponse and onErrorResponse run when the
        // request completes.
        final RelutionRequest<EnrollmentResponse> request = enrollmentService.fetchEnrollmentByPasscode(passcode, null, this);
        // The tag lets onDestroyView cancel this request with cancelAll(this).
        requester.add(request).setTag(this);
    }

    @SuppressWarnings("unused")
    void onCancel(View view) {
        refresh();
    }

    @SuppressWarnings("unused")
    void clearErrorOnTextChange(CharSequence text, int start, int before, int count) {
        // clear the error message on user changes
        passcodeField.setError(null);
    }

    @SuppressWarnings("unused")
    boolean onKeyAction(TextView textView, int actionId, KeyEvent event) {
        if (KeyEvents.isSubmitAction(actionId, event)) {
            onSubmit(submitButton);
            // Returning true consumes the editor action so it is not handled a second time.
            return true;
        }

        return false;
    }

    /**
     * The checks run in order and the first failure wins: no result, then expiry, then platform.
     * Example: a result with validTo 1000 read at time 2000 shows passcode_expired even if its
     * platform is ANDROID. When all checks pass but no enrollment information exists, the
     * unknown-failure message is shown instead.
     */
    public void handleResponse(@NonNull EnrollmentResponse response) {
        progressView.setVisibility(View.GONE);
        setControlsEnabled(true);

        final EnrollmentInfo info = getEnrollmentInfo();
        // Only the first result is used; null means no enrollment matched the passcode.
        final Enrollment enrollment = response.getFirstOrDefaultResult();
        final long timestamp = System.currentTimeMillis();

        if (enrollment == null) {
            showErrorResource(R.string.passcode_invalid);
        } else if (enrollment.getValidTo() < timestamp) {
            showErrorResource(R.string.passcode_expired);
        } else if (!Objects.equals(enrollment.getPlatform(), "ANDROID")) {
            showErrorResource(R.string.platform_not_supported);
        } else if (info != null) {
            // Builds the new information from the existing one plus the server's passcode;
            // setEnrollmentInfo in the base passes it on to the next handler only when the
            // reference differs from the stored one.
            setEnrollmentInfo(new EnrollmentInfo.Builder(info).setPasscode(enrollment.getPasscode()).build());
            setType(enrollment.getType());
            postRefresh();
        } else {
            showErrorResource(R.string.enrollment_failed_unknown);
        }
    }


    /* interface KeyboardCallback */

    @Override
    public void onKeyboardShown(int height) {
        // The 300 dp threshold is converted to pixels for the current screen; below it, cancel and
        // the status text are set to GONE to free space.
        if (height < DisplayUtils.dpToPx(300.0F)) {
            cancelButton.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onKeyboardHidden(int height) {
        // Restores both views whatever the height, which also shows errorView even if onSubmit had
        // left it INVISIBLE.
        cancelButton.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }


    /* interface Response.Listener<T> */

    @SuppressWarnings("NullableProblems")
    @Override
    public void onResponse(@NonNull EnrollmentResponse response) {
        // Volley delivers the parsed response here, and all checks live in handleResponse.
        handleResponse(response);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup parent,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_passcode, parent, false);
        final View rootView = view.findViewById(R.id.passcode_root);

        passcodeField = view.findViewById(R.id.passcode_input);
        passcodeField.addTextChangedListener(TextWatchers.onTextChanged(this::clearErrorOnTextChange));
        passcodeField.setOnEditorActionListener(this::onKeyAction);

        errorView = view.findViewById(R.id.passcode_status);
        progressView = view.findViewById(R.id.passcode_progress);
        submitButton = view.findViewById(R.id.passcode_submit);
        submitButton.setOnClickListener(this::onSubmit);

        cancelButton = view.findViewById(R.id.passcode_cancel);
        cancelButton.setOnClickListener(this::onCancel);

        // Watches the root layout for keyboard changes and reports them to this fragment's
        // KeyboardCallback methods.
        keyboardListener = new KeyboardVisibilityListener(rootView, passcodeField, this);

        // Progress stays hidden until onSubmit starts a request.
        progressView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDestroyView() {
        if (keyboardListener != null) {
            keyboardListener.unregister();
        }
        // Cancels any request tagged in onSubmit, so its callbacks do not reach views that are
        // being destroyed.
        requester.cancelAll(this);

        super.onDestroyView();
    }

    /**
     * A 404 status and a null error both count as an invalid passcode; any other error shows the
     * text ErrorMessages builds for it.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressView.setVisibility(View.GONE);
        setControlsEnabled(true);

        if (ErrorMessages.hasStatus(error, HttpURLConnection.HTTP_NOT_FOUND)) {
            showErrorResource(R.string.passcode_invalid);
        } else if (error != null) {
            showErrorFromThrowable(error);
        } else {
            showErrorResource(R.string.passcode_invalid);
        }
    }
}
