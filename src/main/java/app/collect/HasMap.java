/*
 * Declares one abstract method, asMap, which implementing types use to return a raw Map.
 */
package app.collect;

import java.util.Map;

public interface HasMap {
    public abstract Map asMap();
}
