/*
 * Base for map-producing providers: a builder collects key-to-provider entries in insertion order,
 * and the factory exposes them as an unmodifiable map.
 */
package inject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

abstract class AbstractMapFactory implements Provider {
    private final Map map;

    AbstractMapFactory(Map entries) {
        this.map = Collections.unmodifiableMap(entries);
    }

    final Map getMap() {
        return map;
    }

    public abstract static class AbstractBuilder {
        final LinkedHashMap map;

        AbstractBuilder(int expectedSize) {
            this.map = dagger.internal.DaggerCollections.newLinkedHashMapWithExpectedSize(expectedSize);
        }

        /**
         * A null key or provider throws NullPointerException naming which one; a repeated key
         * replaces the earlier provider but keeps its first position.
         */
        AbstractBuilder addEntry(Object key, InternalProvider value) {
            map.put(
                    Preconditions.requireNonNullWithMessage(key, "key"),
                    Preconditions.requireNonNullWithMessage(value, "provider"));
            return this;
        }
    }
}
