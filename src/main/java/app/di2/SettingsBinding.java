/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface SettingsBinding extends AndroidInjector {
	public interface SettingsBindingBuilder extends AndroidInjector.Factory {
	}
}
