package app.enrollment;

import androidx.annotation.NonNull;

import app.packages.PermissionRequester;
import app.res.R;

/**
 * A fragment to handle the phone state permission.
 */
public class PhoneStatePermissionFragment extends PermissionBaseFragment {
    @NonNull
    @Override
    protected PermissionRequester createPermissionRequest() {
        return new PermissionRequester(this, "android.permission.READ_PHONE_STATE");
    }

    @Override
    protected int getTitleResId() {
        return R.string.permission_phone_state_required_title;
    }

    @Override
    protected int getMessageResId() {
        return R.string.permission_phone_state_required_prompt;
    }

    @Override
    protected int getDeniedMessageResId() {
        return R.string.permission_phone_state_required_denied;
    }
}
