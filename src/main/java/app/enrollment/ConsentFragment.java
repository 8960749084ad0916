/*
 * Shows a consent screen with two buttons: each one records the user's choice through the injected
 * PrivacySettings and then calls postRefresh from the base fragment. The decline button is hidden
 * when the base fragment already holds enrollment information, so accept is then the only visible
 * choice.
 */
package app.enrollment;

import app.res.R;

import mdm.PrivacySettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.relution.model.entities.EnrollmentInfo;

import javax.inject.Inject;

/**
 * Prompts for user consent when accepting certain terms for managed devices.
 */
public class ConsentFragment extends EnrollmentBaseFragment {

    /**
     * Set by ConsentFragmentInjector.injectConsentStore; both click handlers use it without a null
     * check.
     */
    @Inject PrivacySettings consentStore;

    private void onDecline(View button) {
        consentStore.setConsent(false);
        postRefresh();
    }

    private void onAccept(View button) {
        consentStore.setConsent(true);
        postRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup parent,
                             @Nullable Bundle savedInstanceState
    ) {
        final View view = inflater.inflate(R.layout.fragment_consent, parent, false);

        view.findViewById(R.id.button_negative).setOnClickListener(this::onDecline);
        view.findViewById(R.id.button_positive).setOnClickListener(this::onAccept);

        final EnrollmentInfo info = getEnrollmentInfo();

        // the consent can not be declined while enrollment information is present
        if (info != null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout, and an invisible
            // view receives no clicks even though its listener stays attached.
            view.findViewById(R.id.button_negative).setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
