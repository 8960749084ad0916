/*
 * Static helpers over raw iterators: draining an iterator into a collection, comparing two
 * iterators element by element, and building a read-only iterator that yields a single value once.
 */
package app.collect;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class Iterators {

    public static boolean addAll(Collection collection, Iterator iterator) {
        com.google.common.base.Preconditions.checkNotNull(collection);
        com.google.common.base.Preconditions.checkNotNull(iterator);
        boolean modified = false;
        while (iterator.hasNext()) {
            // The |= keeps modified true once any add reports a change, e.g. adding 1, 1 to an
            // empty set gives true, then false, so the result is true.
            modified |= collection.add(iterator.next());
        }
        return modified;
    }

    public static boolean elementsEqual(Iterator iterator1, Iterator iterator2) {
        while (iterator1.hasNext()) {
            if (iterator2.hasNext()) {
                if (!base.ObjectUtils.equal(iterator1.next(), iterator2.next())) {
                    return false;
                }
            } else {
                return false;
            }
        }
        // Reached when the first iterator runs out; the sequences are equal only if the second is
        // exhausted too, so a longer second sequence gives false.
        return !iterator2.hasNext();
    }

    public static ReadOnlyIterator singletonIterator(final Object value) {
        return new ReadOnlyIterator() {
            boolean done;

            public boolean hasNext() {
                return !done;
            }

            public Object next() {
                if (done) throw new NoSuchElementException();
                done = true;
                return value;
            }
        };
    }

}
