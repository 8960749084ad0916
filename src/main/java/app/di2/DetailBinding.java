/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface DetailBinding extends AndroidInjector {
	public interface DetailBindingBuilder extends AndroidInjector.Factory {
	}
}
