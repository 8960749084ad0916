/*
 * Runs a manual or automatic device enrollment: the typed passcode, or the serial number from
 * device-catalog enrollment information, is passed to the injected DeviceEnrollmentManager.
 * Results come back as ThrowableEvents on the EventBus, which reach this fragment only between
 * onResume and onPause; type 0 leads to postRefresh and type -1 to an error on the passcode field.
 * While a request runs, the buttons and input are disabled and progress is shown, and the error
 * path enables them again. onResume starts an enrollment by itself when the held information
 * carries a passcode or is a device-catalog enrollment.
 */
package app.enrollment;

import util.StringUtils;

import app.events.ThrowableEvent;

import app.layout.FormInputBinding;

import app.policy.DeviceEnrollmentManager;

import app.res.R;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.misalia.relution.model.entities.EnrollmentInfo;

import javax.inject.Inject;

import org.greenrobot.eventbus.ThreadMode;

import app.packages.ErrorMessages;

import app.packages.ThrowableUtils;

/**
 * Prompts the user for the passcode to enroll the device manually.
 */
public class PasscodeFragment extends EnrollmentBaseFragment
        implements TextView.OnEditorActionListener, TextWatcher,
        View.OnLongClickListener, View.OnClickListener {

    /**
     * Starts the enrollments, whose results return through eventDispatcher.
     */
    @Inject DeviceEnrollmentManager handler2;
    /**
     * Registered in onResume and unregistered in onPause, so events posted outside that window are
     * not delivered here.
     */
    @Inject EventBus eventDispatcher;

    /**
     * Set in onCreateView; every handler uses it without a null check.
     */
    private FormInputBinding binding;

    /**
     * Priority 1 runs this before default-priority subscribers. cancelEventDelivery is only
     * allowed from a POSTING subscriber, which this is by default.
     */
    @SuppressWarnings("unused")
    @Subscribe(priority = 1)
    public void onEvent(VolleyError error) {
        // keep the network error from reaching the subscribers with a lower priority
        eventDispatcher.cancelEventDelivery(error);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull ThrowableEvent event) {
        // 0 leads to finishEnrollment and -1 to the error display; any other value changes
        // nothing.
        final int type = event.eventType;

        if (type == 0) {
            finishEnrollment();
        } else if (type == -1) {
            showEnrollmentError(event.getThrowable());
        }
    }

    /**
     * Puts the screen in the same busy state as submitPasscode but checks no field, and calls
     * startAutoEnrollment instead of startEnrollment.
     */
    private void submitSerial(@NonNull String serial) {
        binding.requestButton.setEnabled(false);
        binding.submitButton.setEnabled(false);
        binding.passcodeInput.setEnabled(false);
        binding.progressIndicator.setVisibility(View.VISIBLE); // show progress
        binding.statusView.setVisibility(View.INVISIBLE);
        // The status text is prepared while the view is INVISIBLE; showEnrollmentError later makes
        // it visible.
        binding.statusView.setText(R.string.progress_auto_enroll_message);
        binding.statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        handler2.startAutoEnrollment(serial, null);
    }

    private void submitPasscode() {
        // validateField returns an empty string after flagging the field, so the check below is
        // what stops the submission.
        final String passcode = validateField(binding.passcodeInput, R.string.enroll_empty_passcode);

        if (TextUtils.isEmpty(passcode)) {
            return;
        }

        binding.requestButton.setEnabled(false);
        binding.submitButton.setEnabled(false);
        binding.passcodeInput.setEnabled(false);
        binding.progressIndicator.setVisibility(View.VISIBLE); // show progress
        binding.statusView.setVisibility(View.INVISIBLE);
        binding.statusView.setText(R.string.progress_auto_enroll_message);
        binding.statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        handler2.startEnrollment(passcode, null);
    }

    /**
     * Always returns the trimmed text, and when it is empty also sets the error and focus, leaving
     * the caller to stop. Example: "  1234 " returns "1234", while "   " returns "" with the error
     * shown.
     */
    @NonNull
    private String validateField(@NonNull EditText field,
                                 @StringRes int messageResId) {
        final String value = field.getText().toString().trim();

        if (value.isEmpty()) {
            field.setError(getString(messageResId));
            field.requestFocus();
        }

        return value;
    }

    /**
     * The passcode input is enabled again by showErrorText, which each branch below reaches unless
     * showErrorFromThrowable finds no activity.
     */
    private void showEnrollmentError(@Nullable Throwable error) {
        binding.statusView.setVisibility(View.VISIBLE);
        binding.progressIndicator.setVisibility(View.GONE);
        binding.submitButton.setEnabled(true);
        binding.requestButton.setEnabled(true);

        if (isAutoEnrollmentInfo()) {
            binding.statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning_red, 0, 0, 0);
            binding.statusView.setText(R.string.enrollment_failed);
        }

        // API codes 3023 and 3102 map to the invalid-passcode text and 3054 to unsupported
        // platform; they are checked before the generic error so the specific message wins.
        if (ErrorMessages.hasApiErrorCode(error, 3023)) {
            showErrorResource(R.string.passcode_invalid);
        } else if (ErrorMessages.hasApiErrorCode(error, 3102)) {
            showErrorResource(R.string.passcode_invalid);
        } else if (ErrorMessages.hasApiErrorCode(error, 3054)) {
            showErrorResource(R.string.platform_not_supported);
        } else if (error != null) {
            showErrorFromThrowable(error);
        } else if (isAutoEnrollmentInfo()) {
            showErrorResource(R.string.enrollment_failed);
        } else {
            showErrorResource(R.string.passcode_invalid);
        }
    }

    private void finishEnrollment() {
        postRefresh();
    }

    private void showErrorResource(@StringRes int messageResId) {
        showErrorText(getString(messageResId));
    }

    private void showErrorText(@NonNull String message) {
        // The message goes through StringUtils.truncate with a limit of 250, and the field is
        // enabled again so the user can correct the input.
        binding.passcodeInput.setError(StringUtils.truncate(message, 250));
        binding.passcodeInput.setEnabled(true);
        binding.passcodeInput.requestFocus();
    }

    private void showErrorFromThrowable(@NonNull Throwable error) {
        final FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        showErrorText(ErrorMessages.getErrorMessage(activity, error));
    }


    /* interface TextWatcher */

    @SuppressWarnings("NullableProblems")
    @Override
    public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void afterTextChanged(@NonNull Editable s) {
        // remove the error message on user changes
        binding.passcodeInput.setError(null);
    }


    /* interface android.widget.TextView.OnEditorActionListener */

    @SuppressWarnings("NullableProblems")
    @Override
    public boolean onEditorAction(@NonNull TextView view, int id, @Nullable KeyEvent event) {
        // Only the passcode field is handled; actions from any other view fall through.
        if (view != binding.passcodeInput) {
            return false;
        }

        // Submits only on an ENTER key event; editor actions delivered without a KeyEvent are not
        // handled here.
        if (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            return false;
        }

        submitPasscode();
        return true;
    }


    /* interface android.view.View.OnLongClickListener */

    @SuppressWarnings("NullableProblems")
    @Override
    public boolean onLongClick(@NonNull View view) {
        // A long press calls notifyRefresh(true), unlike the plain refresh used for a short click.
        if (view == binding.requestButton) {
            notifyRefresh(true);
            return true;
        }

        return false;
    }


    /* interface android.view.View.OnClickListener */

    @SuppressWarnings("NullableProblems")
    @Override
    public void onClick(@NonNull View view) {
        if (view == binding.requestButton) {
            refresh();
        } else if (view == binding.submitButton) {
            submitPasscode();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup parent,
                             @Nullable Bundle state) {
        binding = FormInputBinding.inflate(inflater);
        final View view = binding.getRoot();

        // The fragment itself is the editor-action and text listener, so the interface methods
        // below serve only this field.
        binding.passcodeInput.setOnEditorActionListener(this);
        binding.passcodeInput.addTextChangedListener(this);

        binding.progressIndicator.setVisibility(View.GONE); // no progress at init

        binding.requestButton.setOnLongClickListener(this);
        binding.requestButton.setOnClickListener(this);

        binding.submitButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause means results posted while paused are not delivered
        // to this fragment.
        eventDispatcher.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered before the automatic submit below so that enrollment's result event reaches
        // this fragment.
        eventDispatcher.register(this);

        final EnrollmentInfo info = getEnrollmentInfo();

        // Nothing is submitted automatically without information, without a passcode unless it is
        // a device-catalog enrollment, or before the view exists, because the binding is needed.
        if (info == null || (!info.hasPasscode() && !info.isDeviceCatalogEnrollment()) || !isViewCreated()) {
            return;
        }

        if (info.isKnoxEnrollment()) {
            binding.requestButton.setVisibility(View.GONE);
        }

        binding.submitButton.setText(R.string.login_submit_button_text);
        binding.requestButton.setText(R.string.login_request_button_text);

        // Example: a device-catalog enrollment with a serial goes to submitSerial; one without a
        // serial takes the passcode path, and validateField rejects the passcode if it is empty.
        if (info.isDeviceCatalogEnrollment() && info.hasSerialNumber()) {
            submitSerial(info.getSerial());
        } else {
            binding.passcodeInput.setText(info.getPasscode());
            submitPasscode();
        }
    }
}
