package app.mdm.policy;

import android.content.Context;

public final class ManagerFactory implements b3.e_2 {
    private final c3.a_2 contextSupplier;

    public ManagerFactory(c3.a_2 contextSupplier) {
        this.contextSupplier = contextSupplier;
    }

    public static ManagerFactory create(c3.a_2 contextSupplier) {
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
