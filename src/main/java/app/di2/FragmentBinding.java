/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface FragmentBinding extends AndroidInjector {
	public interface FragmentBindingBuilder extends AndroidInjector.Factory {
	}
}
