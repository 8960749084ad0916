/*
 * Takes the device through granting device-admin rights and, when an enterprise licence is
 * present, activating the Knox licence. refreshState picks the step from MdmApplication's static
 * checks: once ready it calls postRefresh, otherwise it labels the single action button with the
 * missing step. Pressing the button starts that step. RefreshEvents from the EventBus, received
 * between onResume and onPause, run refreshState again on the main thread.
 */
package app.enrollment;

import app.events.RefreshEvent;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.layout.ProgressStatusBinding;

import app.res.R;

import com.misalia.relution.MdmApplication;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;

import org.greenrobot.eventbus.ThreadMode;

/**
 * A fragment to handle device admin and knox licensing permissions.
 */
public class PermissionRequestFragment extends EnrollmentBaseFragment {

    /**
     * Registered in onResume; onPause unregisters it only if it is registered.
     */
    @Inject
    EventBus eventDispatcher;

    private ProgressStatusBinding binding;

    /**
     * With admin granted and a licence that is valid but not enterprise-ready, no branch matches
     * and the view keeps its current state until the next refresh.
     */
    private void refreshState() {
        if (isReady()) {
            postRefresh();
        } else if (!MdmApplication.hasDeviceAdmin()) {
            showGrantPrompt();
        } else if (MdmApplication.hasEnterpriseLicense() && !MdmApplication.isLicenseValid()) {
            showActivatePrompt();
        }
    }

    /**
     * Ready means admin is granted and either there is no enterprise licence or enterprise
     * features report ready. Example: admin granted with no licence is ready without any licence
     * check.
     */
    private boolean isReady() {
        return MdmApplication.hasDeviceAdmin()
                && (MdmApplication.isEnterpriseReady() || !MdmApplication.hasEnterpriseLicense());
    }

    private void showGrantPrompt() {
        binding.actionButton.setText(R.string.grant_permission);
        binding.actionButton.setEnabled(true);
        binding.progressIndicator.setVisibility(View.GONE);
    }

    private void showActivatePrompt() {
        binding.actionButton.setText(R.string.activate_knox);
        binding.actionButton.setEnabled(true);
        binding.progressIndicator.setVisibility(View.GONE);
    }

    /**
     * Progress stays visible and the button disabled until refreshState shows a prompt again; in
     * the last branch refreshState runs at once.
     */
    void onGrantClicked(@NonNull View view) {
        binding.progressIndicator.setVisibility(View.VISIBLE);
        binding.actionButton.setEnabled(false);

        if (!MdmApplication.hasDeviceAdmin()) {
            // The outcome is checked again the next time refreshState runs, on resume or on a
            // RefreshEvent.
            MdmApplication.requestDeviceAdmin(view.getContext());
        } else if (MdmApplication.hasEnterpriseLicense() && !MdmApplication.isLicenseValid()) {
            MdmApplication.activateKnoxLicense(true);
        } else {
            refreshState();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup parent,
                             @Nullable Bundle state) {
        binding = ProgressStatusBinding.inflate(inflater);
        binding.actionButton.setOnClickListener(this::onGrantClicked);
        return binding.getRoot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull RefreshEvent event) {
        refreshState();
    }

    @Override
    public void onPause() {
        // The check avoids unregistering a subscriber that is not registered.
        if (eventDispatcher != null && eventDispatcher.isRegistered(this)) {
            eventDispatcher.unregister(this);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering before the state check lets RefreshEvents posted from now on reach this
        // fragment.
        eventDispatcher.register(this);

        final Activity activity = getActivity();

        if (activity != null) {
            // apply the state changes on the ui thread
            activity.runOnUiThread(this::refreshState);
        }
    }
}
