/*
 * Shows push status by returning the injected PushStatusProvider from the getStatusProvider
 * override of StatusProviderActivity.
 */
package com.misalia.relution.ui.activities;

import javax.inject.Inject;


import app.kiosk2.StatusProviderActivity;
import app.status2.PushStatusProvider;

public class PushInfoActivity extends StatusProviderActivity
{
    @Inject
    PushStatusProvider pushInfoProvider;
    @Override
    protected PushStatusProvider getStatusProvider()
    {
        return pushInfoProvider;
    }
}
