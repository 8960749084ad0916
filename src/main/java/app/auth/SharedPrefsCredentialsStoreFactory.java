/*
 * Injection provider that builds a new SharedPrefsCredentialsStore on each get call from the
 * Context supplied by the wrapped provider.
 */
package app.auth;

import android.content.Context;

public final class SharedPrefsCredentialsStoreFactory implements javax.inject.Provider
{
    private final inject.Provider provider;

    public SharedPrefsCredentialsStoreFactory(inject.Provider provider) {
        this.provider = provider;
    }

    public static SharedPrefsCredentialsStoreFactory create(inject.Provider provider) {
        return new SharedPrefsCredentialsStoreFactory(provider);
    }

    public static SharedPrefsCredentialsStore createStore(Context context) {
        return new SharedPrefsCredentialsStore(context);
    }

    @Override
    public SharedPrefsCredentialsStore get() {
        // The raw value is cast to Context; any other type fails with ClassCastException.
        return createStore((Context) provider.get());
    }
}
