/*
 * Installs or removes a CA certificate through the device storage API rather than a keystore.
 * execute requests the certificate bytes from the loader and blocks on a latch until a loader
 * callback fires. It then passes the raw, unparsed bytes to installCaCert or uninstallCaCert, as
 * the install flag chooses, and records the status in the shared policy state.
 */
package com.misalia.relution.model.policies.tasks;

import app.policy.CertificateLoader;
import app.policy.DeviceStorageApi;

import com.misalia.relution.model.entities.mdm.CertificateModel;
import com.misalia.relution.model.policies.results.CertificatePolicyState;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.util.concurrent.CountDownLatch;

public class SmartboardCertificatePolicyTask extends BackgroundTask implements CertificateLoader.CertificateCallback {

  private final CertificatePolicyState policyState;
  private final CertificateLoader certificateManager;
  private final CertificateModel certificate;
  private final DeviceStorageApi smartboardManager;

  /**
   * Count of one; each loader callback counts it down once so execute can continue.
   */
  private final CountDownLatch downloadLatch = new CountDownLatch(1);
  private final boolean install;

  private byte[] certificateData;
  private Throwable error;

  public SmartboardCertificatePolicyTask(CertificateLoader certificateManager,
                                         DeviceStorageApi smartboardManager,
                                         CertificatePolicyState policyState,
                                         CertificateModel certificate, boolean install,
                                         TaskListener taskListener) {
    super(taskListener);

    this.certificateManager = certificateManager;
    this.smartboardManager = smartboardManager;
    this.policyState = policyState;
    this.certificate = certificate;
    this.install = install;
  }

  @Override
  protected TaskResult execute() throws InterruptedException {
    certificateManager.loadCertificate(certificate, this);

    downloadLatch.await();

    // Null when the loader reported the certificate unavailable or delivered null bytes; both
    // count as download failures.
    if (null == certificateData) {
      policyState.setStatus(CertificatePolicyState.STATUS_DOWNLOAD_FAILED);
      return TaskResult.failedWith(policyState, error);
    }

    if (install) {
      boolean installed = smartboardManager.installCaCert(certificateData);
      if (installed) {
        policyState.setStatus(CertificatePolicyState.STATUS_INSTALLED);
        return TaskResult.succeededWith(policyState);
      } else {
        policyState.setStatus(CertificatePolicyState.STATUS_INSTALL_FAILED);
        // The error field holds only what the download left behind, so after a successful load it
        // is null here.
        return TaskResult.failedWith(policyState, error);
      }
    } else {
      boolean removed = smartboardManager.uninstallCaCert(certificateData);
      if (removed) {
        policyState.setStatus(CertificatePolicyState.STATUS_NOT_INSTALLED);
        return TaskResult.succeededWith(policyState);
      } else {
        // A failed removal also records not installed, but the result is reported as failed.
        policyState.setStatus(CertificatePolicyState.STATUS_NOT_INSTALLED);
        return TaskResult.failedWith(policyState, error);
      }
    }
  }

  @Override
  public void onCertificateLoaded(CertificateModel certificate, byte[] certificateData) {
    this.certificateData = certificateData;

    policyState.setError(null);
    error = null;

    downloadLatch.countDown();
  }

  @Override
  public void onCertificateUnavailable(CertificateModel certificate, Throwable e) {
    policyState.setError(e);
    error = e;
    downloadLatch.countDown();
  }
}
