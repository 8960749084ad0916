/*
 * Dagger factory that builds a NetworkStatsReporter around a NetworkStatsDao. get takes the DAO
 * from the single dependency provider on each call; newInstance accepts one directly.
 */
package app.action3;

import app.dao.NetworkStatsDao;
import dagger.internal.Factory;
import inject.Provider;

public final class ActionExecutorProvider implements Factory {
  private final Provider dependencyProvider;

  public ActionExecutorProvider(Provider dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static ActionExecutorProvider create(Provider dependencyProvider) {
    return new ActionExecutorProvider(dependencyProvider);
  }

  @Override
  public NetworkStatsReporter get() {
    return newInstance((NetworkStatsDao) dependencyProvider.get());
  }

  public static NetworkStatsReporter newInstance(NetworkStatsDao statsDao) {
    return new NetworkStatsReporter(statsDao);
  }
}
