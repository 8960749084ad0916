package app.mdm.policy;

import android.content.Context;

public final class ManagerFactory implements dagger.internal.Factory {
    private final javax.inject.Provider contextSupplier;

    public ManagerFactory(javax.inject.Provider contextSupplier) {
        this.contextSupplier = contextSupplier;
    }

    public static ManagerFactory create(javax.inject.Provider contextSupplier) {
        return new ManagerFactory(contextSupplier);
    }

    /**
     * Builds a new PolicyManager on each call; nothing is cached.
     */
    public static PolicyManager newInstance(Context context) {
        return new PolicyManager(context);
    }

    @Override
    public PolicyManager get() {
        // Reads the context from the supplier on every get, so each call yields a fresh
        // PolicyManager.
        return newInstance((Context) contextSupplier.get());
    }
}
