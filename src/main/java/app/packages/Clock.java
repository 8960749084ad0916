/*
 * Reports the current wall-clock time in milliseconds since the epoch.
 */
package app.packages;

public final class Clock {
    
    public final long now() {
        return System.currentTimeMillis();
    }
}
