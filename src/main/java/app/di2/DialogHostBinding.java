/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface DialogHostBinding extends AndroidInjector {
	public interface DialogHostBindingBuilder extends AndroidInjector.Factory {
	}
}
