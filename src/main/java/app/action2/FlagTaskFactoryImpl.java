package app.action2;

import app.compliance.KioskLoaderFactory;
import app.compliance.KioskWhitelistTask;

import com.misalia.threading.BackgroundTask;

/**
 * Adapts KioskLoaderFactory to FlagTaskFactory. The flag and the listener are passed through
 * unchanged.
 */
public final class FlagTaskFactoryImpl implements FlagTaskFactory {
  private final KioskLoaderFactory delegate;

  FlagTaskFactoryImpl(KioskLoaderFactory delegate) {
    this.delegate = delegate;
  }

  @Override
  public KioskWhitelistTask createTask(boolean flag, BackgroundTask.TaskListener taskListener) {
    return delegate.createKioskLoader(flag, taskListener);
  }

  /**
   * The adapter is wrapped by ProviderFactory.create, and the result is returned in place of the bare instance.
   */
  public static javax.inject.Provider create(KioskLoaderFactory delegate) {
    return inject.ProviderFactory.create(new FlagTaskFactoryImpl(delegate));
  }
}
