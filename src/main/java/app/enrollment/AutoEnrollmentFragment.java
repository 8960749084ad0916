package app.enrollment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.codec.RelutionRequestFactory;
import app.layout.FormBinding;
import app.packages.ErrorMessages;
import app.request.RelutionRequest;
import app.res.R;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.misalia.relution.model.entities.EnrollmentInfo;
import com.misalia.relution.model.entities.mdm.Enrollment;
import com.misalia.relution.net.responses.EnrollmentResponse;

import java.util.Objects;

import javax.inject.Inject;

/**
 * Enrollment page of the automatic enrollment when its server address or passcode is missing: the
 * user enters them (the known one is filled in), the enrollment is looked up on the server, and
 * the flow continues with the complete enrollment information.
 */
public class AutoEnrollmentFragment extends EnrollmentBaseFragment
        implements RelutionRequest.ResponseCallback<EnrollmentResponse> {

    @Inject
    RelutionRequestFactory enrollmentService;
    @Inject
    RequestQueue requester;

    private FormBinding binding;
    private String serverUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            @Nullable Bundle savedInstanceState) {
        binding = FormBinding.inflate(inflater, parent, false);
        binding.progressIndicator.setVisibility(View.GONE);
        binding.button.setOnClickListener(this::onSubmit);

        EnrollmentInfo info = getEnrollmentInfo();
        if (info != null) {
            binding.prefixInput.setText(info.getServerUrl());
            binding.usernameInput.setText(info.getPasscode());
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        requester.cancelAll(this);
        super.onDestroyView();
    }

    private void setFormEnabled(boolean enabled) {
        binding.prefixInput.setEnabled(enabled);
        binding.usernameInput.setEnabled(enabled);
        binding.button.setEnabled(enabled);
        binding.progressIndicator.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    private void onSubmit(View view) {
        String address = binding.prefixInput.getText() == null ? "" : binding.prefixInput.getText().toString().trim();
        String passcode = binding.usernameInput.getText() == null ? "" : binding.usernameInput.getText().toString().trim();

        if (TextUtils.isEmpty(address)) {
            binding.prefixInput.setError(getString(R.string.enroll_empty_server_url));
            binding.prefixInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(passcode)) {
            showPasscodeError(getString(R.string.enroll_empty_passcode));
            return;
        }

        // An address without scheme is taken as https.
        serverUrl = address.contains("://") ? address : "https://" + address;
        setFormEnabled(false);
        enrollmentService.setBaseUrl(serverUrl);
        requester.add(enrollmentService.fetchEnrollmentByPasscode(passcode, null, this)).setTag(this);
    }

    private void showPasscodeError(String message) {
        binding.usernameInput.setError(message);
        binding.usernameInput.requestFocus();
    }

    @Override
    public void onResponse(@NonNull EnrollmentResponse response) {
        setFormEnabled(true);
        Enrollment enrollment = response.getFirstOrDefaultResult();
        if (enrollment == null) {
            showPasscodeError(getString(R.string.passcode_invalid));
        } else if (enrollment.getValidTo() < System.currentTimeMillis()) {
            showPasscodeError(getString(R.string.passcode_expired));
        } else if (!Objects.equals(enrollment.getPlatform(), "ANDROID")) {
            showPasscodeError(getString(R.string.platform_not_supported));
        } else {
            EnrollmentInfo info = getEnrollmentInfo();
            EnrollmentInfo.Builder builder = info != null ? new EnrollmentInfo.Builder(info) : new EnrollmentInfo.Builder();
            setEnrollmentInfo(builder.setServerUrl(serverUrl).setPasscode(enrollment.getPasscode()).build());
            setType(enrollment.getType());
            postRefresh();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        setFormEnabled(true);
        showPasscodeError(ErrorMessages.getErrorMessage(getActivity(), error));
    }
}
