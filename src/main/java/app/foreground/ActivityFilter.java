/*
 * Contract for deciding which running processes and usage events are exempt; CLASS_ANY stands for
 * every activity of a package.
 */
package app.foreground;

import android.app.usage.UsageEvents;

import com.jaredrummler.android.processes.models.AndroidAppProcess;

public interface ActivityFilter {
	public static final String CLASS_ANY = "any-class-name";
	boolean isAllowedProcess(AndroidAppProcess process);
	boolean isAllowedEvent(UsageEvents.Event event);
}
