/*
 * Process-wide registry pairing an EventBusBuilder with a MainThreadSupport, created once when the
 * class loads. The instance is null unless the main looper is reachable and AndroidComponentsImpl
 * is constructed, and callers test isAvailable before using getInstance.
 */
package app.threading;

import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.MainThreadSupport;

public abstract class ThreadSupportRegistry {
    // Set up only when Android's main looper can be reached
    private static final ThreadSupportRegistry instance = AndroidSupportProbe.hasMainLooper()
            ? AndroidSupportProbe.createAndroidComponents()
            : null;

    /**
     * Both fields are final and set only through the constructor.
     */
    public final EventBusBuilder config;
    public final MainThreadSupport threadSupport;

    public ThreadSupportRegistry(EventBusBuilder config, MainThreadSupport threadSupport) {
        this.config = config;
        this.threadSupport = threadSupport;
    }

    public static boolean isAvailable() {
        return instance != null;
    }

    public static ThreadSupportRegistry getInstance() {
        return instance;
    }
}
