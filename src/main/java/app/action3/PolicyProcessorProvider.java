/*
 * Dagger factory for PolicyProcessor. Each get call takes a context, an executor, a
 * ViolationSender and a DeviceStatusState from its four providers and passes them through
 * newInstance to the package-private constructor.
 */
package app.action3;

import app.policy.ViolationSender;
import app.sse.DeviceStatusState;
import dagger.internal.Factory;
import inject.Provider;

import android.content.Context;

import java.util.concurrent.Executor;

public final class PolicyProcessorProvider implements Factory {
  private final Provider contextProvider;

  private final Provider executorProvider;

  private final Provider violationReporterProvider;

  private final Provider managerProvider;

  public PolicyProcessorProvider(Provider contextProvider, Provider executorProvider,
      Provider violationReporterProvider, Provider managerProvider) {
    this.contextProvider = contextProvider;
    this.executorProvider = executorProvider;
    this.violationReporterProvider = violationReporterProvider;
    this.managerProvider = managerProvider;
  }

  public static PolicyProcessorProvider create(Provider contextProvider,
      Provider executorProvider, Provider violationReporterProvider,
      Provider managerProvider) {
    return new PolicyProcessorProvider(contextProvider, executorProvider, violationReporterProvider, managerProvider);
  }

  @Override
  public PolicyProcessor get() {
    // The untyped providers are cast in this order, so a provider yielding the wrong type fails
    // here with ClassCastException. managerProvider must yield the DeviceStatusState.
    return newInstance((Context) contextProvider.get(), (Executor) executorProvider.get(), (ViolationSender) violationReporterProvider.get(), (DeviceStatusState) managerProvider.get());
  }

  public static PolicyProcessor newInstance(Context context, Executor executor,
      ViolationSender violationReporter, DeviceStatusState statusState) {
    return new PolicyProcessor(context, executor, violationReporter, statusState);
  }
}
