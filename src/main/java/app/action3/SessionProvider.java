/*
 * Dagger factory for DeviceHeaderInterceptor: get resolves the raw provider, casts its value to
 * SecurityStorage and passes it to provide, which builds a new interceptor on each call.
 */
package app.action3;

import app.auth.SecurityStorage;

public final class SessionProvider implements dagger.internal.Factory {
  private final javax.inject.Provider factory;

  public SessionProvider(javax.inject.Provider factory) {
    this.factory = factory;
  }

  @Override
  public DeviceHeaderInterceptor get() {
    return provide((SecurityStorage) factory.get());
  }

  public static SessionProvider create(javax.inject.Provider factory) {
    return new SessionProvider(factory);
  }

  public static DeviceHeaderInterceptor provide(SecurityStorage api) {
    return new DeviceHeaderInterceptor(api);
  }
}
