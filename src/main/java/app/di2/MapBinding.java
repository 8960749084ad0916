/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface MapBinding extends AndroidInjector {
	public interface MapBindingBuilder extends AndroidInjector.Factory {
	}
}
