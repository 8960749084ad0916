/*
 * Dependency-injection factory that assembles a UsageEventMonitor from four providers: clock,
 * context, activity filter and usage stats manager. Each get() asks every provider for a value and
 * builds a new monitor.
 */
package app.foreground;

import android.app.usage.UsageStatsManager;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.packages.Clock;

public final class UsageMonitorFactory implements Factory {
	private final Provider clockProvider;
	private final Provider contextProvider;
	private final Provider filterProvider;
	private final Provider usageStatsProvider;

	public UsageMonitorFactory(Provider clockProvider, Provider contextProvider, Provider filterProvider, Provider usageStatsProvider) {
		this.clockProvider = clockProvider;
		this.contextProvider = contextProvider;
		this.filterProvider = filterProvider;
		this.usageStatsProvider = usageStatsProvider;
	}

	public static UsageMonitorFactory create(Provider clockProvider, Provider contextProvider, Provider filterProvider, Provider usageStatsProvider) {
		return new UsageMonitorFactory(clockProvider, contextProvider, filterProvider, usageStatsProvider);
	}

	/**
	 * The argument order must match UsageEventMonitor's constructor: clock, context, filter, then
	 * usage stats manager.
	 */
	public static UsageEventMonitor newUsageEventMonitor(Clock clock, Context context, ActivityFilter activityFilter, UsageStatsManager usageStatsManager) {
		return new UsageEventMonitor(clock, context, activityFilter, usageStatsManager);
	}

	@Override
	public UsageEventMonitor get() {
		// The providers are raw, so each value is cast here. A provider that supplies the wrong
		// type fails with a ClassCastException only when get() is called.
		return newUsageEventMonitor((Clock)this.clockProvider.get(), (Context)this.contextProvider.get(), (ActivityFilter)this.filterProvider.get(), (UsageStatsManager)this.usageStatsProvider.get());
	}
}
