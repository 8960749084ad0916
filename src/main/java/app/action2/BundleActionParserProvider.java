/*
 * Supplies BundleActionParser instances for dependency injection; get resolves the Gson provider
 * on each call and returns a new parser built by newInstance.
 */
package app.action2;

import com.google.gson.Gson;

public final class BundleActionParserProvider implements dagger.internal.Factory {
  private final javax.inject.Provider gsonProvider;

  public BundleActionParserProvider(javax.inject.Provider gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public BundleActionParser get() {
    return newInstance((Gson) gsonProvider.get());
  }

  public static BundleActionParserProvider create(javax.inject.Provider gsonProvider) {
    return new BundleActionParserProvider(gsonProvider);
  }

  public static BundleActionParser newInstance(Gson gsonParser) {
    return new BundleActionParser(gsonParser);
  }
}
