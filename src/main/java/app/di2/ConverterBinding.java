/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface ConverterBinding extends AndroidInjector {
	public interface ConverterBindingBuilder extends AndroidInjector.Factory {
	}
}
