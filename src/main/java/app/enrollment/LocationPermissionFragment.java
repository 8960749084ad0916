/*
 * Configures PermissionBaseFragment for location: it creates a PermissionRequester for
 * ACCESS_FINE_LOCATION bound to this fragment and returns the string resources for the title, the
 * prompt and the denial message.
 */
package app.enrollment;

import androidx.annotation.NonNull;

import app.res.R;

import app.packages.PermissionRequester;

/**
 * A fragment to handle location related permissions.
 */
public class LocationPermissionFragment extends PermissionBaseFragment {
    @NonNull
    @Override
    protected PermissionRequester createPermissionRequest() {
        // The raw string has the same value as the platform's
        // Manifest.permission.ACCESS_FINE_LOCATION constant.
        return new PermissionRequester(this, "android.permission.ACCESS_FINE_LOCATION");
    }

    @Override
    protected int getTitleResId() {
        return R.string.permission_location_required_title;
    }

    @Override
    protected int getMessageResId() {
        return R.string.permission_location_required_prompt;
    }

    @Override
    protected int getDeniedMessageResId() {
        return R.string.permission_location_required_denied;
    }
}
