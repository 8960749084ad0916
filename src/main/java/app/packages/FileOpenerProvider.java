/*
 * Provider that returns a new FileOpener on every get(), while the provider itself is one shared
 * instance created when its nested holder class is first used.
 */
package app.packages;

import javax.inject.Provider;

public final class FileOpenerProvider implements Provider<FileOpener> {
    public static FileOpenerProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static FileOpener create() {
        return new FileOpener();
    }

    @Override
    public FileOpener get() {
        return create();
    }

    private static abstract class InstanceHolder {
        private static final FileOpenerProvider instance = new FileOpenerProvider();

        static FileOpenerProvider getInstance() {
            return instance;
        }
    }
}
