package app.action3;

import java.util.Collections;
import java.util.Map;

/**
 * The outcome of applying the app restrictions: the packages whose restriction could not be
 * applied, keyed by package.
 */
public class RestrictionResult {

    /**
     * One package's outcome.
     */
    public interface Entry {

        /**
         * @return the package the entry is about
         */
        String getKey();
    }

    private final Map<String, Entry> entries;

    public RestrictionResult(Map<String, ? extends Entry> entries) {
        this.entries = Collections.unmodifiableMap(entries);
    }

    public Map<String, Entry> getEntries() {
        return entries;
    }
}
