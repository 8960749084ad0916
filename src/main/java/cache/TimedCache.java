package cache;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Holds one value together with the time it was stored. A read within the given lifetime returns
 * the stored value; an older or missing value is computed anew and stored.
 */
public class TimedCache {

    private Object value;
    private long storedAt;
    private boolean hasValue;

    /**
     * Stores the value as fresh.
     */
    public synchronized void put(Object value) {
        this.value = value;
        this.storedAt = SystemClock.elapsedRealtime();
        this.hasValue = true;
    }

    /**
     * Returns the stored value if it is younger than the lifetime; otherwise computes, stores and
     * returns a new one. The value is computed outside this cache's lock, since the supplier may
     * take locks of its own that a writer of this cache holds.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(long lifetime, TimeUnit unit, Supplier<T> supplier) {
        synchronized (this) {
            long age = SystemClock.elapsedRealtime() - storedAt;
            if (hasValue && age < unit.toMillis(lifetime)) {
                return (T) value;
            }
        }
        T newValue = supplier.get();
        put(newValue);
        return newValue;
    }

    public <T> T getOrCompute(long lifetime, TimeUnit unit, Supplier<T> supplier) {
        return get(lifetime, unit, supplier);
    }
}
