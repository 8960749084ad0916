/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface CameraBinding extends AndroidInjector {
	public interface CameraBindingBuilder extends AndroidInjector.Factory {
	}
}
