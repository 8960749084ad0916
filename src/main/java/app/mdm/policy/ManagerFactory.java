package app.mdm.policy;

import android.content.Context;
import app.policy.DevicePolicyHelper;

public final class ManagerFactory implements dagger.internal.Factory {
    private final javax.inject.Provider contextSupplier;

    public ManagerFactory(javax.inject.Provider contextSupplier) {
        this.contextSupplier = contextSupplier;
    }

    public static ManagerFactory create(javax.inject.Provider contextSupplier) {
        return new ManagerFactory(contextSupplier);
    }

    /**
     * Builds a new DevicePolicyHelper on each call; nothing is cached.
     */
    public static DevicePolicyHelper newInstance(Context context) {
        return new DevicePolicyHelper(context);
    }

    @Override
    public DevicePolicyHelper get() {
        // Reads the context from the supplier on every get, so each call yields a fresh
        // DevicePolicyHelper.
        return newInstance((Context) contextSupplier.get());
    }
}
