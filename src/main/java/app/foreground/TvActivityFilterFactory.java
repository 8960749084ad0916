/*
 * Dependency-injection factory that builds a TvActivityFilter from a provided Context. Each get()
 * call constructs a new filter with freshly filled tables.
 */
package app.foreground;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TvActivityFilterFactory implements Factory {
	private final Provider contextProvider;

	public TvActivityFilterFactory(Provider contextProvider) {
		this.contextProvider = contextProvider;
	}

	public static TvActivityFilterFactory create(Provider contextProvider) {
		return new TvActivityFilterFactory(contextProvider);
	}

	public static TvActivityFilter newTvActivityFilter(Context context) {
		return new TvActivityFilter(context);
	}

	@Override
	public TvActivityFilter get() {
		// The provider's value is cast to Context, so any other type fails here with a
		// ClassCastException.
		return newTvActivityFilter((Context) this.contextProvider.get());
	}
}
