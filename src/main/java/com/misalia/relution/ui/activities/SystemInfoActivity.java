/*
 * Info screen whose properties come from an injected DeviceProvider, which getPresenter hands to
 * BaseInfoActivity.
 */
package com.misalia.relution.ui.activities;

import app.kiosk2.BaseInfoActivity;

import app.kiosk3.PropertyProviders;

import app.status2.DeviceProvider;

import javax.inject.Inject;

public class SystemInfoActivity extends BaseInfoActivity {

    @Inject
    DeviceProvider infoPresenter;

    @Override
    protected PropertyProviders.PropertyProvider getPresenter() {
        return infoPresenter;
    }
}
