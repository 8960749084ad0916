package app.action2;

import com.google.gson.Gson;

/**
 * Provider that builds a new BundleActionParser on every get() using the Gson from gsonProvider.
 */
public final class BundleActionParserProvider implements b3.e_2 {
  private final c3.a_2 gsonProvider;

  public BundleActionParserProvider(c3.a_2 gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public BundleActionParser get() {
    return newInstance((Gson) gsonProvider.get());
  }

  public static BundleActionParserProvider create(c3.a_2 gsonProvider) {
    return new BundleActionParserProvider(gsonProvider);
  }

  public static BundleActionParser newInstance(Gson gsonParser) {
    return new BundleActionParser(gsonParser);
  }
}
