/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface ViewModelBinding extends AndroidInjector {
	public interface ViewModelBindingBuilder extends AndroidInjector.Factory {
	}
}
