/*
 * Dagger injector that stores the KeyValueStore in LegalTermFragment's keyValueStore field, which
 * onResume needs.
 */
package app.enrollment;

import dagger.MembersInjector;

import storage.KeyValueStore;

public abstract class LegalTermFragmentInjector implements MembersInjector<LegalTermFragment> {
    public static void injectLoader(LegalTermFragment fragment, KeyValueStore loader) {
        fragment.keyValueStore = loader;
    }
}
