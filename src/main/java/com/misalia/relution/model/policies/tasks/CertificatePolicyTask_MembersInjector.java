/*
 * Sets the loader field of a CertificatePolicyTask from a provider, fetching a fresh value on each
 * injection. It sits in the same package because the target field is package-private.
 */
package com.misalia.relution.model.policies.tasks;

import app.policy.CertificateLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertificatePolicyTask_MembersInjector implements MembersInjector<CertificatePolicyTask> {

  private final Provider<CertificateLoader>
      certificateManagerProvider;

  public CertificatePolicyTask_MembersInjector(
      Provider<CertificateLoader> certificateManagerProvider) {
    this.certificateManagerProvider = certificateManagerProvider;

  }

  public static MembersInjector<CertificatePolicyTask> create(
      Provider<CertificateLoader> certificateManagerProvider) {
    return new CertificatePolicyTask_MembersInjector(certificateManagerProvider);
  }

  @Override
  public void injectMembers(CertificatePolicyTask instance) {
    injectCertificateManager(instance, certificateManagerProvider.get());
  }

  /**
   * Writes the field directly with the given loader, so a caller can inject without a provider.
   */
  public static void injectCertificateManager(CertificatePolicyTask instance,
                                              CertificateLoader certificateManager) {
    instance.certificateManager = certificateManager;
  }
}
