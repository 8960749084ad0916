/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface ListBinding extends AndroidInjector {
	public interface ListBindingBuilder extends AndroidInjector.Factory {
	}
}
