/*
 * Abstract set base in which size() is final and returns the subclass's count().
 */
package util.collections;

import java.util.AbstractSet;
import java.util.Set;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class SizedSet extends AbstractSet implements Set, KMappedMarker {

    protected SizedSet() {}

    @Override
    public final int size() {
        return count();
    }

    public abstract int count();
}
