/*
 * Sets up a screen from the drawer toolbar binding and installs its toolbar as the support action
 * bar; this class adds no other content or behavior.
 */
package com.misalia.relution.ui.activities;

import android.os.Bundle;

import app.kiosk2.BaseActivity;
import app.layout.DrawerToolbarBinding;

public class SettingsActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        DrawerToolbarBinding binding = DrawerToolbarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
    }
}
