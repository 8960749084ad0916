// Stand-in for the Samsung Knox SDK class CertificateProvisioning: a plain device stand-in that keeps the installed certificates in memory, per keystore; each call first takes the licence check (LicenseGuard), which refuses it here.
package com.samsung.android.knox.keystore;

import com.samsung.android.knox.license.LicenseGuard;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keystores are told apart by the number the caller passes. The credential storage is always
 * unlocked.
 */
public class CertificateProvisioning {

    /**
     * The status getCredentialStorageStatus reports for an unlocked storage.
     */
    private static final int STORAGE_UNLOCKED = 1;

    private final Map<Integer, List<CertificateInfo>> keystores = new HashMap<>();

    public int getCredentialStorageStatus() {
        LicenseGuard.check();
        return STORAGE_UNLOCKED;
    }

    public boolean unlockCredentialStorage(String password) {
        LicenseGuard.check();
        return true;
    }

    /**
     * Reads the certificate(s) from the data and keeps them under the alias. Type "CERT" is one
     * X.509 certificate; "PKCS12" is a PKCS#12 store opened with the password, of which every
     * certificate is kept. False when the data cannot be read.
     */
    public synchronized boolean installCertificateToKeystore(String type, byte[] data, String alias,
            String password, int keystore) {
        LicenseGuard.check();
        List<Certificate> certificates = new ArrayList<>();
        try {
            if ("PKCS12".equals(type)) {
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(new ByteArrayInputStream(data), password != null ? password.toCharArray() : null);
                Enumeration<String> aliases = store.aliases();
                while (aliases.hasMoreElements()) {
                    Certificate certificate = store.getCertificate(aliases.nextElement());
                    if (certificate != null) {
                        certificates.add(certificate);
                    }
                }
            } else {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                certificates.add(factory.generateCertificate(new ByteArrayInputStream(data)));
            }
        } catch (Exception e) {
            return false;
        }
        if (certificates.isEmpty()) {
            return false;
        }

        List<CertificateInfo> infos = keystores.get(keystore);
        if (infos == null) {
            infos = new ArrayList<>();
            keystores.put(keystore, infos);
        }
        for (Certificate certificate : certificates) {
            infos.add(new CertificateInfo(alias, certificate));
        }
        return true;
    }

    public synchronized List<CertificateInfo> getCertificatesFromKeystore(int keystore) {
        LicenseGuard.check();
        List<CertificateInfo> infos = keystores.get(keystore);
        if (infos == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(infos);
    }

    public synchronized boolean deleteCertificateFromKeystore(CertificateInfo certificateInfo, int keystore) {
        LicenseGuard.check();
        List<CertificateInfo> infos = keystores.get(keystore);
        return infos != null && infos.remove(certificateInfo);
    }
}
