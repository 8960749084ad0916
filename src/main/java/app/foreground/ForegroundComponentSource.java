package app.foreground;

import android.content.ComponentName;

/**
 * Implementations may return null when no foreground component can be determined.
 */
public interface ForegroundComponentSource {
	/**
	 * Returns the ComponentName of the current foreground component.
	 *
	 * @return The foreground component, or null if none was found.
	 */
	ComponentName getForegroundComponent();
}
