/*
 * Static helpers that assign each of IntercomContentProvider's three dependencies directly into
 * its default-access field. They have to sit in the same package because those fields are
 * package-visible.
 */
package com.misalia.relution.provider;

import dagger.MembersInjector;

import app.auth.CredentialsStore;

import app.sse.IntercomMessenger;

import app.auth.SecurityStorage;

public abstract class IntercomProviderInjector implements MembersInjector<IntercomContentProvider> {

    public static void injectPackageChecker(IntercomContentProvider provider, IntercomMessenger packageChecker) {
        provider.packageChecker = packageChecker;
    }

    public static void injectSettingsSource(IntercomContentProvider provider, SecurityStorage settingsSource) {
        provider.settingsSource = settingsSource;
    }

    public static void injectEnrollmentSource(IntercomContentProvider provider, CredentialsStore enrollmentSource) {
        provider.enrollmentSource = enrollmentSource;
    }

}
