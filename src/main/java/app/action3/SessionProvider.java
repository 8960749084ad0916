package app.action3;

import app.auth.SecurityStorage;

/**
 * Provider that creates a new DeviceHeaderInterceptor from the security storage on every get().
 */
public final class SessionProvider implements b3.e_2 {
  private final c3.a_2 factory;

  public SessionProvider(c3.a_2 factory) {
    this.factory = factory;
  }

  @Override
  public DeviceHeaderInterceptor get() {
    return provide((SecurityStorage) factory.get());
  }

  public static SessionProvider create(c3.a_2 factory) {
    return new SessionProvider(factory);
  }

  public static DeviceHeaderInterceptor provide(SecurityStorage api) {
    return new DeviceHeaderInterceptor(api);
  }
}
