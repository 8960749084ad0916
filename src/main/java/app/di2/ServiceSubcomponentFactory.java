/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface ServiceSubcomponentFactory extends AndroidInjector {
	public interface AdapterBindingBuilder extends AndroidInjector.Factory {
	}
}
