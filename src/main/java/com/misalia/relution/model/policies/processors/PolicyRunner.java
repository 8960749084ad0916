/*
 * Base for tasks that run one policy service. run calls the subclass step, and the task completes
 * either when the service reports back through onCompleted(PolicyService) or when the step throws.
 */
package com.misalia.relution.model.policies.processors;

import com.misalia.relution.model.policies.ConfigurationCallback;
import com.misalia.relution.model.policies.PolicyService;
import com.misalia.threading.ObservableTask;
import logging.Logger2;

public abstract class PolicyRunner extends ObservableTask implements ConfigurationCallback.PolicyListener {

  protected final PolicyService policyService;

  protected PolicyRunner(PolicyService policyService) {
    this.policyService = policyService;
  }

  protected abstract void internalRun(PolicyService policyService);

  @Override
  public void onCompleted(PolicyService policyService) {
    onCompleted();
  }

  @Override
  public final void run() {
    try {
      // Any Throwable, errors included, is logged and then ends the task.
      internalRun(policyService);
    } catch (Throwable e) {
      Logger2.exception(e);
      onCompleted();
    }
  }
}
