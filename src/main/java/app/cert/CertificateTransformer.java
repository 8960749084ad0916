package app.cert;

import java.security.cert.X509Certificate;

/**
 * Turns a certificate into another one.
 */
public interface CertificateTransformer
{
    /**
     * Transform the original certificate to a new one.
     * @param originalCert the original certificate.
     * @return the transformed certificate.
     */
    X509Certificate transform(X509Certificate originalCert);
}
