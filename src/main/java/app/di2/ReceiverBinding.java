/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface ReceiverBinding extends AndroidInjector {
	public interface ReceiverBindingBuilder extends AndroidInjector.Factory {
	}
}
