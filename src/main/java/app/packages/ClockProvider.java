/*
 * Dagger factory that returns a new Clock on every get call. Its one instance sits in a nested
 * holder class, so class initialisation creates it once, on the first getInstance call.
 */
package app.packages;

public final class ClockProvider implements dagger.internal.Factory {
    
    private static abstract class SingletonHolder {
        private static final ClockProvider instance = new ClockProvider();
        
        static ClockProvider getInstance() {
            return instance;
        }
    }
    
    public static ClockProvider getInstance() {
        return SingletonHolder.getInstance();
    }
    
    public static Clock createClock() {
        return new Clock();
    }
    
    @Override
    public Clock get() {
        return createClock();
    }
}
