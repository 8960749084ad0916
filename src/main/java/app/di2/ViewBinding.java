/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface ViewBinding extends AndroidInjector {
	public interface ViewBindingBuilder extends AndroidInjector.Factory {
	}
}
