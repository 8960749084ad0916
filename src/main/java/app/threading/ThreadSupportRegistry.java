package app.threading;

import f4.f_2;
import f4.g_2;

public abstract class ThreadSupportRegistry {
    // Set up only when Android's main looper can be reached
    private static final ThreadSupportRegistry instance = AndroidSupportProbe.hasMainLooper()
            ? AndroidSupportProbe.createAndroidComponents()
            : null;

    public final f_2 config;
    public final g_2 threadSupport;

    public ThreadSupportRegistry(f_2 config, g_2 threadSupport) {
        this.config = config;
        this.threadSupport = threadSupport;
    }

    /**
     * False off Android, or when building the Android implementation failed; getInstance then
     * returns null.
     */
    public static boolean isAvailable() {
        return instance != null;
    }

    public static ThreadSupportRegistry getInstance() {
        return instance;
    }
}
