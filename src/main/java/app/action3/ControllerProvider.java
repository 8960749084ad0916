/*
 * Dependency-free Dagger factory: one shared factory instance sits in a lazily loaded holder,
 * while get and create each construct a new BaseUrlInterceptor.
 */
package app.action3;

public final class ControllerProvider implements dagger.internal.Factory {
  @Override
  public BaseUrlInterceptor get() {
    return create();
  }

  public static ControllerProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static BaseUrlInterceptor create() {
    return new BaseUrlInterceptor();
  }

  private static final class InstanceHolder {
    private static final ControllerProvider INSTANCE = new ControllerProvider();
  }
}
