/*
 * Decides, for one kind of policy action, which services get queued and how each queued service
 * becomes a runner. The static methods pick the apply, disable or device-state variant, and each
 * variant keeps its flag or state to give to every runner it makes. queue filters the services
 * once, up front, and createRunner is then called per queued service.
 */
package com.misalia.relution.model.policies.processors;

import com.misalia.relution.model.policies.PolicyService;

import java.util.Collection;
import java.util.Queue;

import logging.Logger2;

public abstract class PolicyRunnerFactory {

  public static PolicyRunnerFactory forApply(boolean force) {
    return new ApplyPolicyRunnerFactory(force);
  }

  public static PolicyRunnerFactory forChangeDeviceState(int newDeviceState) {
    return new ChangeDeviceStatePolicyRunnerFactory(newDeviceState);
  }

  public static PolicyRunnerFactory forDisable(boolean force) {
    return new DisablePolicyRunnerFactory(force);
  }

  /**
   * Must return a new runner bound to the given service. The queue runner calls this each time it
   * peeks at its head.
   */
  public abstract PolicyRunner createRunner(PolicyService policyService);

  /**
   * Appends the chosen services to the given queue in collection order, without clearing the queue
   * first.
   */
  public abstract void queue(Queue<PolicyService> queue, Collection<PolicyService> policyServices);

  private static class ApplyPolicyRunnerFactory extends PolicyRunnerFactory {

    private final boolean mForce;

    ApplyPolicyRunnerFactory(boolean force) {
      mForce = force;
    }

    @Override
    public PolicyRunner createRunner(PolicyService policyService) {
      Logger2.debug("Create apply policy runner for configuration %s", policyService);
      return new ApplyPolicyRunner(policyService, mForce);
    }

    @Override
    public void queue(Queue<PolicyService> queue, Collection<PolicyService> policyServices) {
      for (PolicyService policyService : policyServices) {
        // Only enabled services are applied; for example, of three services with one disabled, two
        // are queued.
        if (policyService.isEnabled()) {
          queue.add(policyService);
        }
      }
    }
  }

  private static class DisablePolicyRunnerFactory extends PolicyRunnerFactory {

    private final boolean mForce;

    DisablePolicyRunnerFactory(boolean force) {
      mForce = force;
    }

    @Override
    public PolicyRunner createRunner(PolicyService policyService) {
      Logger2.debug("Create disable policy runner for configuration %s", policyService);
      return new DisablePolicyRunner(policyService, mForce);
    }

    @Override
    public void queue(Queue<PolicyService> queue, Collection<PolicyService> policyServices) {
      // Every service is queued for disable, enabled or not, so the same three services would all
      // be queued.
      queue.addAll(policyServices);
    }
  }

  private static class ChangeDeviceStatePolicyRunnerFactory extends PolicyRunnerFactory {

    private final int mDeviceState;

    ChangeDeviceStatePolicyRunnerFactory(int deviceState) {
      mDeviceState = deviceState;
    }

    @Override
    public PolicyRunner createRunner(PolicyService policyService) {
      Logger2.debug("Create change policy runner for configuration %s", policyService);
      return new ChangeDeviceStatePolicyRunner(policyService, mDeviceState);
    }

    @Override
    public void queue(Queue<PolicyService> queue, Collection<PolicyService> policyServices) {
      for (PolicyService policyService : policyServices) {
        // Only services that report a transition for the new state are queued, so the queue is
        // empty when no service changes.
        if (policyService.willTransition(mDeviceState)) {
          queue.add(policyService);
        }
      }
    }
  }
}
