/*
 * Supplies the injected TrafficProvider to the base screen activity, which asks for it through
 * getStatisticsScreen.
 */
package com.misalia.relution.ui.activities;

import app.kiosk2.ScreenActivity;

import app.status2.TrafficProvider;

import javax.inject.Inject;

public class StatisticsActivity extends ScreenActivity {

    @Inject TrafficProvider statisticsScreen;

    @Override
    protected TrafficProvider getStatisticsScreen() {
        return statisticsScreen;
    }
}
