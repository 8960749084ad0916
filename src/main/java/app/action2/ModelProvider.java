/*
 * Hands out a new PackageTaskFactory on every get, while the provider itself is one shared
 * instance.
 */
package app.action2;

/**
 * Provides new {@link PackageTaskFactory} instances.
 */
public final class ModelProvider implements dagger.internal.Factory {

    /**
     * The holder's static field is set when the holder class is first used, so the singleton is
     * created lazily, and the JVM's class initialisation guards against creating two.
     */
    private abstract static class InstanceHolder {
        private static final ModelProvider instance = new ModelProvider();

        static ModelProvider getInstance() {
            return instance;
        }
    }

    public static ModelProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static PackageTaskFactory newModel() {
        return new PackageTaskFactory();
    }

    @Override
    public PackageTaskFactory get() {
        return newModel();
    }
}
