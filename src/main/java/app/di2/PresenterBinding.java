/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface PresenterBinding extends AndroidInjector {
	public interface PresenterBindingBuilder extends AndroidInjector.Factory {
	}
}
