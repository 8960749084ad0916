package util.collections;

import java.util.AbstractList;
import java.util.List;

import markers.MappedMarker;

/**
 * List whose size comes only from count(); subclasses supply count and elementAt.
 */
public abstract class IndexedList
    extends AbstractList
    implements List, MappedMarker {

    protected IndexedList() {}

    @Override
    public final int size() {
        return count();
    }

    @Override
    public final java.lang.Object remove(int index) {
        return elementAt(index);
    }

    public abstract java.lang.Object elementAt(int index);

    public abstract int count();
}
