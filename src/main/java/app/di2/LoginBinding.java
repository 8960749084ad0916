/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface LoginBinding extends AndroidInjector {
	public interface LoginBindingBuilder extends AndroidInjector.Factory {
	}
}
