/*
 * Declares an AndroidInjector and its nested factory type, both empty.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface HostInfoActivityMembersInjectorFactory extends AndroidInjector {
	public interface ProviderBindingBuilder extends AndroidInjector.Factory {
	}
}
