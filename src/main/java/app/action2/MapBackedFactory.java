/*
 * A dagger.internal.Factory that builds a new ViewModelFactory from a Map on every get.
 */
package app.action2;

import java.util.Map;

import dagger.internal.Factory;

public final class MapBackedFactory implements Factory {

	private final javax.inject.Provider provider;

	public MapBackedFactory(javax.inject.Provider provider) {
		this.provider = provider;
	}

	public static MapBackedFactory create(javax.inject.Provider provider) {
		return new MapBackedFactory(provider);
	}

	public static ViewModelFactory newInstance(Map map) {
		return new ViewModelFactory(map);
	}

	@Override
	public ViewModelFactory get() {
		// The provider is read on each get, and a value that is not a Map fails here with a
		// ClassCastException.
		return newInstance((Map) provider.get());
	}
}
