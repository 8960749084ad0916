/*
 * Supplies Runner by resolving a RouteRegistry on every get and passing it through
 * RunnerBinder.bind, which returns the same object.
 */
package app.di2;

import app.policy.Runner;
import app.policy.RouteRegistry;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RunnerProvider implements Provider<Runner> {
  private final RunnerBinder binder;

  /**
   * Supplies the RouteRegistry handed to bind.
   */
  private final inject.Provider<RouteRegistry> runnerProvider;

  public RunnerProvider(RunnerBinder binder, inject.Provider<RouteRegistry> runnerProvider) {
    this.binder = binder;
    this.runnerProvider = runnerProvider;
  }

  @Override
  public Runner get() {
    return provideRunner(binder, runnerProvider.get());
  }

  public static RunnerProvider create(RunnerBinder binder,
      inject.Provider<RouteRegistry> runnerProvider) {
    return new RunnerProvider(binder, runnerProvider);
  }

  public static Runner provideRunner(RunnerBinder instance, RouteRegistry routeRegistry) {
    // Because bind returns its argument, checkNotNull fails exactly when the resolved
    // RouteRegistry is null.
    return Preconditions.checkNotNull(instance.bind(routeRegistry));
  }
}
