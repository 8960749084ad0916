/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface WorkerBinding extends AndroidInjector {
	public interface WorkerBindingBuilder extends AndroidInjector.Factory {
	}
}
