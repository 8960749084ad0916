/*
 * Builds SmartboardCertificatePolicyTask instances by pairing the loader and storage API taken
 * from providers with per-task arguments from the caller. get fetches both services from their
 * providers on every call and delegates to newInstance, which calls the constructor directly.
 * create only wraps the two providers.
 */
package com.misalia.relution.model.policies.tasks;

import app.policy.CertificateLoader;
import app.policy.DeviceStorageApi;

import javax.inject.Provider;

import com.misalia.relution.model.entities.mdm.CertificateModel;
import com.misalia.relution.model.policies.results.CertificatePolicyState;
import com.misalia.threading.BackgroundTask;

public final class SmartboardCertificatePolicyTask_Factory {

  private final Provider<CertificateLoader> certificateManagerProvider;
  private final Provider<DeviceStorageApi> smartboardManagerProvider;

  public SmartboardCertificatePolicyTask_Factory(
      Provider<CertificateLoader> certificateManagerProvider,
      Provider<DeviceStorageApi> smartboardManagerProvider) {
    this.certificateManagerProvider = certificateManagerProvider;
    this.smartboardManagerProvider = smartboardManagerProvider;
  }

  public static SmartboardCertificatePolicyTask_Factory create(
      Provider<CertificateLoader> certificateManagerProvider,
      Provider<DeviceStorageApi> smartboardManagerProvider) {
    return new SmartboardCertificatePolicyTask_Factory(certificateManagerProvider,
        smartboardManagerProvider);
  }

  /**
   * Usable without providers when the caller already holds both services.
   */
  public static SmartboardCertificatePolicyTask newInstance(CertificateLoader certificateManager,
                                                            DeviceStorageApi smartboardManager,
                                                            CertificatePolicyState policyState,
                                                            CertificateModel certificate,
                                                            boolean install, BackgroundTask.TaskListener taskListener) {
    return new SmartboardCertificatePolicyTask(certificateManager, smartboardManager, policyState,
        certificate, install, taskListener);
  }

  /**
   * Each call builds a new task. The policy state, certificate, install flag and listener vary per
   * task, while the two services come from the providers.
   */
  public SmartboardCertificatePolicyTask get(CertificatePolicyState policyState,
                                             CertificateModel certificate,
                                             boolean install, BackgroundTask.TaskListener taskListener) {
    return newInstance(certificateManagerProvider.get(), smartboardManagerProvider.get(),
        policyState, certificate, install, taskListener);
  }
}
