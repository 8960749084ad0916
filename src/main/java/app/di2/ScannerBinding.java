/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface ScannerBinding extends AndroidInjector {
	public interface ScannerBindingBuilder extends AndroidInjector.Factory {
	}
}
