package app.enrollment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.layout.ProgressStatusBinding;
import app.packages.PermissionRequester;
import app.res.R;

/**
 * Enrollment page that asks for one runtime permission: it shows the subclass's title and
 * message and a button that requests the permission. Once the permission is granted (also when it
 * was granted before), the page is done.
 */
public abstract class PermissionBaseFragment extends EnrollmentBaseFragment
        implements PermissionRequester.PermissionCallback {

    private static final int REQUEST_PERMISSION = 1;

    private ProgressStatusBinding binding;
    private PermissionRequester permissionRequest;

    /**
     * @return the request of the page's permission; called once the fragment is attached
     */
    @NonNull
    protected abstract PermissionRequester createPermissionRequest();

    protected abstract int getTitleResId();

    protected abstract int getMessageResId();

    /**
     * @return the text shown when the user has denied the permission
     */
    protected abstract int getDeniedMessageResId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = ProgressStatusBinding.inflate(inflater, container, false);
        binding.titleView.setText(getTitleResId());
        binding.messageView.setText(getMessageResId());
        binding.statusView.setVisibility(View.GONE);
        binding.progressIndicator.setVisibility(View.GONE);
        binding.actionButton.setText(R.string.grant_permission);
        binding.actionButton.setOnClickListener(this::onGrantClicked);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        permissionRequest = createPermissionRequest();
        if (permissionRequest.allGranted()) {
            postRefresh();
        }
    }

    private void onGrantClicked(View view) {
        permissionRequest.requestWithCode(REQUEST_PERMISSION, getDeniedMessageResId());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(String permission) {
        if (permissionRequest.allGranted()) {
            postRefresh();
        }
    }

    @Override
    public void onPermissionResult(String permission, boolean needsSettings) {
        binding.statusView.setText(getDeniedMessageResId());
        binding.statusView.setVisibility(View.VISIBLE);
    }
}
