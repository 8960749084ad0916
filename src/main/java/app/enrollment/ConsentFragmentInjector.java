package app.enrollment;

import dagger.MembersInjector;

import app.mdm.policy.ConsentStore;

/**
 * Sets the injected consent store directly.
 */
public abstract class ConsentFragmentInjector implements MembersInjector<ConsentFragment> {
    public static void injectConsentStore(ConsentFragment fragment, ConsentStore store) {
        fragment.consentStore = store;
    }
}
