// Stand-in for the Samsung Knox SDK class CertificateInfo: one certificate in a keystore, with its alias.
package com.samsung.android.knox.keystore;

import java.security.cert.Certificate;

public class CertificateInfo {

    private final String alias;
    private final Certificate certificate;

    public CertificateInfo(String alias, Certificate certificate) {
        this.alias = alias;
        this.certificate = certificate;
    }

    public String getAlias() {
        return alias;
    }

    public Certificate getCertificate() {
        return certificate;
    }
}
