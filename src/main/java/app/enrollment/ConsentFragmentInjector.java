/*
 * Writes the PrivacySettings dependency straight into ConsentFragment's package-private
 * consentStore field and keeps no state of its own.
 */
package app.enrollment;

import dagger.MembersInjector;

import mdm.PrivacySettings;

public abstract class ConsentFragmentInjector implements MembersInjector<ConsentFragment> {
    public static void injectConsentStore(ConsentFragment fragment, PrivacySettings store) {
        fragment.consentStore = store;
    }
}
