/*
 * Shows a terms checkbox with tappable links and a continue button that is enabled only while the
 * box is checked; continuing calls postRefresh. The subtitle is hidden when DevicePolicyHelper
 * reports device owner.
 */
package app.enrollment;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.inject.Inject;

import app.layout.CheckboxItemBinding;

import app.policy.DevicePolicyHelper;

public class TermsAcceptanceFragment extends EnrollmentBaseFragment {

    @Inject DevicePolicyHelper preferences;

    /**
     * Static, so the lambda in onCreateView passes in the binding it captures.
     */
    @SuppressWarnings("unused")
    private static void onCheckedChanged(CheckboxItemBinding binding, CompoundButton view, boolean checked) {
        binding.actionButton.setEnabled(checked);
    }

    @SuppressWarnings("unused")
    private void onContinue(View view) {
        postRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup parent,
                             @Nullable Bundle savedInstanceState) {
        final CheckboxItemBinding binding = CheckboxItemBinding.inflate(inflater);
        final TermsAcceptanceFragment self = this;

        if (preferences.isDeviceOwner()) {
            binding.subtitleView.setVisibility(View.GONE);
        }

        // Matches the button to the checkbox's initial state from the layout, since the listener
        // only fires on later changes.
        if (!binding.checkBox.isChecked()) {
            binding.actionButton.setEnabled(false);
        }

        binding.checkBox.setOnCheckedChangeListener((button, checked) -> onCheckedChanged(binding, button, checked));
        // LinkMovementMethod makes links in the checkbox text respond to taps.
        binding.checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        binding.actionButton.setOnClickListener(self::onContinue);

        return binding.getRoot();
    }
}
