/*
 * Gives its base screen AppInfoProvider, and after the base onCreate sets the status bar to the
 * dark colour when themeSettings reports a dark theme.
 */
package com.misalia.relution.ui.activities;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import base.BaseProviderActivity;
import app.database.AppDatabase;
import app.status2.AppInfoProvider;
import app.res.ColorRes;

public class DatabaseActivity extends BaseProviderActivity {

    AppInfoProvider dataSource;

    AppDatabase themeSettings;

    @Override
    protected AppInfoProvider getProvider() {
        return this.dataSource;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Otherwise the status bar keeps the colour set by the window's theme.
        if (this.themeSettings.isDarkTheme()) {
            int statusBarColor = ContextCompat.getColor(this, ColorRes.status_bar_dark);
            this.getWindow().setStatusBarColor(statusBarColor);
        }
    }
}
