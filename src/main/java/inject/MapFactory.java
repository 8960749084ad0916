/*
 * Provider whose value is the builder's map of keys to providers, not the provided values; callers
 * call get on each entry. Builder.put chains entries and build wraps them.
 */
package inject;

import java.util.Map;

public final class MapFactory extends AbstractMapFactory implements dagger.Lazy {

    private MapFactory(Map map) {
        super(map);
    }

    public static Builder builder(int size) {
        return new Builder(size);
    }

    @Override
    public Map get() {
        return getMap();
    }

    public static final class Builder extends AbstractMapFactory.AbstractBuilder {
        private Builder(int size) {
            super(size);
        }

        public MapFactory build() {
            return new MapFactory(this.map);
        }

        public Builder put(Object key, InternalProvider provider) {
            super.addEntry(key, provider);
            return this;
        }
    }
}
