/*
 * Makes sure one certificate is present in, or removed from, a Knox keystore. execute asks the
 * loader for the certificate bytes and blocks until one of the two loader callbacks releases the
 * latch. onCertificateLoaded parses the bytes into an X509Certificate, either from a PKCS12 store
 * or as plain X.509. execute then looks up matching keystore entries and, depending on the
 * uninstall flag, deletes them or installs the certificate if none match. Status and error are
 * recorded in the shared policy state.
 */
package com.misalia.relution.model.policies.tasks;

import app.mdm.policy.KnoxApiLevel;
import app.policy.CertificateLoader;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.CertificateModel;
import com.misalia.relution.model.policies.results.CertificatePolicyState;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;
import com.samsung.android.knox.keystore.CertificateInfo;
import com.samsung.android.knox.keystore.CertificateProvisioning;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import logging.Logger2;

public class CertificatePolicyTask extends BackgroundTask implements CertificateLoader.CertificateCallback {

  /*
   * Injected.
   */
  CertificateLoader certificateManager;

  private final CertificateProvisioning certificateProvisioning;
  private final CertificateModel certificate;
  private final CertificatePolicyState policyState;
  private final int keystore;

  /**
   * Count of one, released by whichever loader callback fires, so execute resumes after a load
   * either succeeds or fails.
   */
  private final CountDownLatch downloadLatch = new CountDownLatch(1);

  /**
   * The raw downloaded bytes are kept because installation hands these bytes, not the parsed
   * certificate, to the keystore.
   */
  private byte[] certificateData;
  private X509Certificate x509Certificate;

  /**
   * Read by execute after the download, so it must be set through setUninstall before the task
   * runs.
   */
  private boolean uninstall;
  /**
   * Last failure from loading, parsing or installing; a later successful parse resets it to null.
   */
  private Throwable error;


  public CertificatePolicyTask(CertificateProvisioning certificateProvisioning,
                               CertificatePolicyState policyState, CertificateModel certificate,
                               int keystore,
                               TaskListener taskListener) {
    super(taskListener);

    MdmApplication.getInstance().getDatabase().inject(this);

    this.certificateProvisioning = certificateProvisioning;
    this.policyState = policyState;
    this.certificate = certificate;
    this.keystore = keystore;
  }

  /**
   * Returns the keystore entries whose certificate equals the given one. Below Knox API level 11,
   * or when the keystore returns no list, the result is empty, which execute treats as not
   * installed.
   */
  private List<CertificateInfo> getCertificateInfos(X509Certificate x509Certificate) {
    if (KnoxApiLevel.API_LEVEL < 11) {
      return Collections.emptyList();
    }

    List<CertificateInfo> certificateInfos = certificateProvisioning.getCertificatesFromKeystore(keystore);
    if (null == certificateInfos) {
      return Collections.emptyList();
    }

    List<CertificateInfo> keyStoreCertificates = new ArrayList<>();
    for (CertificateInfo certificateInfo : certificateInfos) {
      if (Objects.equals(certificateInfo.getCertificate(), x509Certificate)) {
        keyStoreCertificates.add(certificateInfo);
      }
    }
    return keyStoreCertificates;
  }

  private String getFirstAlias(KeyStore keyStore) throws KeyStoreException {
    Enumeration<String> aliases = keyStore.aliases();
    String alias = null;
    while (aliases.hasMoreElements()) {
      alias = aliases.nextElement();
      break;
    }
    return alias;
  }

  /**
   * Parses the bytes as a PKCS12 store unlocked with the given password; a wrong password or
   * malformed data throws.
   */
  private KeyStore getKeyStore(byte[] certificateData, char[] password)
      throws IOException, KeyStoreException,
      NoSuchAlgorithmException, CertificateException {
    InputStream in = new ByteArrayInputStream(certificateData);
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    keyStore.load(in, password);
    return keyStore;
  }

  private boolean installCertificate(CertificateModel certificateModel, X509Certificate certificate) {
    if (KnoxApiLevel.API_LEVEL < 11) {
      return false;
    }
    try {
      int status = certificateProvisioning.getCredentialStorageStatus();
      // A storage status other than 1 is only logged; installation is still attempted.
      if (status != 1) {
        Logger2.warn("Key store error (%d)", status);
      }

      // CA certificates are installed as CERT and everything else as PKCS12, whatever type the
      // model declares.
      String type = isCaCertificate(certificate)
          ? "CERT"
          : "PKCS12";

      boolean success = certificateProvisioning.installCertificateToKeystore(type, certificateData,
          certificateModel.getName(), certificateModel.getPassword(), keystore);

      // A message is built only when the keystore call failed without an earlier error. For
      // example, a non-CA certificate whose model type is not PKCS12 is sent as PKCS12, fails, and
      // gets the type-mismatch message.
      if (!success && null == error) {
        if (type.equals("PKCS12")
            && !Objects.equals(certificateModel.getType(), "PKCS12")) {
          error = new IllegalStateException("Certificate does not match expected type (PKCS12)");
        } else {
          error = new IllegalStateException("Failed to install certificate");
        }
        policyState.setError(error);
      }

      return success;
    } catch (Throwable t) {
      Logger2.error(t, "Error installing certificate");
      policyState.setError(t);
      error = t;

      return false;
    }
  }

  /**
   * Key usage bit 5 is keyCertSign in X.509, so it decides whenever the extension is present with
   * enough bits. Otherwise getBasicConstraints returns -1 for a non-CA and a path length for a CA.
   */
  private boolean isCaCertificate(X509Certificate certificate) {
    boolean[] keyUsage = certificate.getKeyUsage();
    if (null != keyUsage && keyUsage.length > 5) {
      return keyUsage[5];
    } else {
      return certificate.getBasicConstraints() != -1;
    }
  }

  private void uninstall(List<CertificateInfo> certificateInfos) {
    for (CertificateInfo certificateInfo : certificateInfos) {
      // A failed delete is only logged; execute still reports the certificate as not installed.
      if (!certificateProvisioning.deleteCertificateFromKeystore(certificateInfo, keystore)) {
        Logger2.warn("Failed to delete %s from keystore (%d)", certificate, keystore);
      } else {
        Logger2.debug("Deleted %s from keystore (%d)", certificate, keystore);
      }
    }
  }

  @Override
  protected TaskResult execute() throws InterruptedException {
    certificateManager.loadCertificate(certificate, this);

    // Blocks this background thread until a callback counts down. The latch also makes the fields
    // written by those callbacks visible here.
    downloadLatch.await();

    // Null both when the download was unavailable and when parsing failed, so either case is
    // reported as a download failure with the stored error.
    if (null == x509Certificate) {
      policyState.setStatus(CertificatePolicyState.STATUS_DOWNLOAD_FAILED);
      return TaskResult.failedWith(policyState, error);
    }

    List<CertificateInfo> certificateInfos = getCertificateInfos(x509Certificate);
    if (uninstall) {
      uninstall(certificateInfos);
      policyState.setStatus(CertificatePolicyState.STATUS_NOT_INSTALLED);
      return TaskResult.succeededWith(policyState);
    }

    if (certificateInfos.size() > 0) {
      policyState.setStatus(CertificatePolicyState.STATUS_INSTALLED);
      return TaskResult.succeededWith(policyState);
    }

    boolean installed = installCertificate(certificate, x509Certificate);
    if (!installed) {
      policyState.setStatus(CertificatePolicyState.STATUS_INSTALL_FAILED);
      return TaskResult.failedWith(policyState, error);
    }

    // The keystore is checked again after a successful call, and the status records whether a
    // matching entry now exists.
    certificateInfos = getCertificateInfos(x509Certificate);
    if (certificateInfos.size() > 0) {
      policyState.setStatus(CertificatePolicyState.STATUS_INSTALLED);
    } else {
      policyState.setStatus(CertificatePolicyState.STATUS_INSTALL_FAILED);
    }

    return TaskResult.succeededWith(policyState);
  }

  @Override
  public void onCertificateLoaded(CertificateModel certificateModel, byte[] certificateData) {
    this.certificateData = certificateData;

    try {
      // The PFX type format requires a key store to be generated.
      if (Objects.equals(certificateModel.getType(), "PKCS12")) {
        // If the model has no password, the resulting exception is caught below and recorded as
        // the error.
        char[] password = certificateModel.getPassword().toCharArray();
        KeyStore keyStore = getKeyStore(certificateData, password);
        String alias = getFirstAlias(keyStore);
        x509Certificate = (X509Certificate) keyStore.getCertificate(alias);
      } else {
        // Uses the provider registered as BC; failing to find it, or failing to parse, lands in
        // the catch below.
        CertificateFactory certFactory = CertificateFactory.getInstance("X.509", "BC");
        InputStream in = new ByteArrayInputStream(certificateData);
        x509Certificate = (X509Certificate) certFactory.generateCertificate(in);
      }

      policyState.setError(null);
      error = null;

    } catch (Throwable t) {
      policyState.setError(t);
      error = t;
    }

    // Released after both success and failure, so execute is not left waiting once this callback
    // has run.
    downloadLatch.countDown();
  }

  @Override
  public void onCertificateUnavailable(CertificateModel certificate, Throwable e) {
    policyState.setError(e);
    error = e;
    downloadLatch.countDown();
  }

  public void setUninstall(boolean uninstall) {
    this.uninstall = uninstall;
  }
}
