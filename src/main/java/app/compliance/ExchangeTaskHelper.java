/*
 * Sets the package-private certificateLoader on an ExchangeAccountTask, for Dagger member
 * injection.
 */
package app.compliance;

import dagger.MembersInjector;
import app.policy.CertificateLoader;

public abstract class ExchangeTaskHelper implements MembersInjector {

    public static void setCertificateLoader(ExchangeAccountTask instance, CertificateLoader loader) {
        instance.certificateLoader = loader;
    }
}
