/*
 * Abstract list whose final size() returns the subclass's count(). remove(int) is final and defers
 * to AbstractList, which throws UnsupportedOperationException, so subclasses cannot support
 * removal by index.
 */
package util.collections;

import java.util.AbstractList;
import java.util.List;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class IndexedList
    extends AbstractList
    implements List, KMappedMarker {

    protected IndexedList() {}

    @Override
    public final int size() {
        return count();
    }

    @Override
    public final java.lang.Object remove(int index) {
        return super.remove(index);
    }

    public abstract java.lang.Object elementAt(int index);

    public abstract int count();
}
