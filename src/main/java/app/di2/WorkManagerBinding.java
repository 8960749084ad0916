/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface WorkManagerBinding extends AndroidInjector {
	public interface WorkManagerBindingBuilder extends AndroidInjector.Factory {
	}
}
