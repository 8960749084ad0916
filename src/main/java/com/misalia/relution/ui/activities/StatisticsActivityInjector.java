/*
 * A single static setter that stores a TrafficProvider in StatisticsActivity's statisticsScreen
 * field.
 */
package com.misalia.relution.ui.activities;

import dagger.MembersInjector;
import app.status2.TrafficProvider;

/**
 * Sets the injected fields of {@link StatisticsActivity}.
 */
public abstract class StatisticsActivityInjector implements MembersInjector {
    public static void injectStatisticsRepo(final StatisticsActivity activity, final TrafficProvider statisticsScreen) {
        activity.statisticsScreen = statisticsScreen;
    }
}
