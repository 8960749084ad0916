/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface GridBinding extends AndroidInjector {
	public interface GridBindingBuilder extends AndroidInjector.Factory {
	}
}
