/*
 * Runs the disable step of one policy service as a task. It hands the service this runner as its
 * listener, so the service's completion report ends the task. The force flag is passed on
 * unchanged.
 */
package com.misalia.relution.model.policies.processors;

import com.misalia.relution.model.policies.PolicyService;
import logging.Logger2;

public class DisablePolicyRunner extends PolicyRunner {

  private final boolean mForce;

  protected DisablePolicyRunner(PolicyService policyService, boolean force) {
    super(policyService);
    mForce = force;
  }

  @Override
  protected void internalRun(PolicyService policyService) {
    Logger2.debug("Disable configuration service %s (force = %s)", policyService, mForce);
    policyService.disable(this, mForce);
  }

  @Override
  public String toString() {
    return "DisablePolicyRunner{" +
        "mForce=" + mForce +
        ", policyService=" + policyService +
        '}';
  }
}
