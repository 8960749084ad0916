/*
 * Runs one policy service's reaction to a new device state as a task. It passes the state value
 * given at construction, and this runner as the listener through which the service reports
 * completion.
 */
package com.misalia.relution.model.policies.processors;

import com.misalia.relution.model.policies.PolicyService;
import logging.Logger2;

class ChangeDeviceStatePolicyRunner extends PolicyRunner {

  private final int mDeviceState;

  ChangeDeviceStatePolicyRunner(PolicyService policyService, int deviceState) {
    super(policyService);
    mDeviceState = deviceState;
  }

  @Override
  protected void internalRun(PolicyService policyService) {
    Logger2.debug("Change configuration service %s", policyService);
    policyService.onDeviceStateChanged(mDeviceState, this);
  }

  @Override
  public String toString() {
    return "ChangeDeviceStatePolicyRunner{" +
        "policyService=" + policyService +
        '}';
  }
}
