/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface ServiceBinding extends AndroidInjector {
	public interface ServiceBindingBuilder extends AndroidInjector.Factory {
	}
}
