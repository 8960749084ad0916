/*
 * Declares one method that looks up a RestrictionManager by a string.
 */
package app.action2;

import app.compliance.RestrictionManager;

public interface ConfigProvider {
	RestrictionManager create(String message);
}
