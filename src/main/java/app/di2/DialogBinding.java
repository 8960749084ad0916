/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface DialogBinding extends AndroidInjector {
	public interface DialogBindingBuilder extends AndroidInjector.Factory {
	}
}
