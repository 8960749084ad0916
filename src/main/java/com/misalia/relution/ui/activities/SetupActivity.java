/*
 * Shows a form whose action button asks the injected Navigator to navigate for a result with
 * request code 20. This class does not handle any returned result itself, and the button is the
 * only interaction it wires up.
 */
package com.misalia.relution.ui.activities;

import android.os.Bundle;
import android.view.View;

import javax.inject.Inject;

import app.kiosk2.BaseActivity;
import app.layout.ConstraintFormBinding;
import app.navigation.Navigator;

public class SetupActivity extends BaseActivity
{
    @Inject
    Navigator permissionLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ConstraintFormBinding binding = ConstraintFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.actionButton.setOnClickListener(this::onSetupClicked);
    }

    private void onSetupClicked(View view) {
        permissionLauncher.navigateForResult(this, 20);

    }
}
