/*
 * Dagger injector that assigns the DevicePolicyHelper to TermsAcceptanceFragment, whose
 * onCreateView calls isDeviceOwner on it.
 */
package app.enrollment;

import dagger.MembersInjector;

import app.policy.DevicePolicyHelper;

public abstract class TermsAcceptanceFragmentInjector implements MembersInjector<TermsAcceptanceFragment> {
    public static void injectPreferences(TermsAcceptanceFragment fragment, DevicePolicyHelper preferences) {
        fragment.preferences = preferences;
    }
}
