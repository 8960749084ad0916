package app.enrollment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.layout.ProgressStatusBinding;
import app.packages.PermissionRequester;
import app.res.R;

/**
 * Enrollment step that asks for one permission: it shows the subclass's title and message and a
 * button that requests the permission. When the user has denied it for good, the button opens the
 * app's settings instead. The step is done once the permission is granted.
 */
public abstract class PermissionScreen extends EnrollmentBaseFragment
        implements PermissionRequester.PermissionCallback {

    private static final int REQUEST_PERMISSION = 1;

    private ProgressStatusBinding binding;
    private PermissionRequester permission;
    private boolean needsSettings;
    private boolean finished;

    /**
     * @return the request of the step's permission; called once the fragment is attached
     */
    protected abstract PermissionRequester getPermission();

    protected abstract int getTitleRes();

    protected abstract int getMessageRes();

    /**
     * @return the label of the button that opens the settings
     */
    protected abstract int getSettingsRes();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = ProgressStatusBinding.inflate(inflater, container, false);
        binding.titleView.setText(getTitleRes());
        binding.messageView.setText(getMessageRes());
        binding.statusView.setVisibility(View.GONE);
        binding.progressIndicator.setVisibility(View.GONE);
        binding.actionButton.setText(R.string.grant_permission);
        binding.actionButton.setOnClickListener(view -> requestPermission());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        permission = getPermission();
        if (permission.allGranted()) {
            finishStep();
        }
    }

    /**
     * Asks for the permission, or opens the app's settings when it can only be granted there.
     */
    protected void requestPermission() {
        if (permission.allGranted()) {
            finishStep();
        } else if (needsSettings) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().getPackageName(), null));
            startActivity(intent);
        } else {
            permission.request(REQUEST_PERMISSION);
        }
    }

    /**
     * The step is done: the flow moves on (once, however often this is called).
     */
    protected void finishStep() {
        if (!finished) {
            finished = true;
            postRefresh();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(String granted) {
        if (permission.allGranted()) {
            finishStep();
        }
    }

    @Override
    public void onPermissionResult(String denied, boolean needsSettings) {
        this.needsSettings = needsSettings;
        if (needsSettings) {
            binding.actionButton.setText(getSettingsRes());
        }
    }
}
