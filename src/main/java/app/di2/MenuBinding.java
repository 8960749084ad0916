/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface MenuBinding extends AndroidInjector {
	public interface MenuBindingBuilder extends AndroidInjector.Factory {
	}
}
