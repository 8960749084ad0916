/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface HelperBinding extends AndroidInjector {
	public interface HelperBindingBuilder extends AndroidInjector.Factory {
	}
}
