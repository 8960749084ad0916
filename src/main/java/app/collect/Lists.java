/*
 * Implements List equality, indexOf and lastIndexOf for raw lists. Indexed get loops are used when
 * the list implements RandomAccess, and list iterators are used otherwise. The newArrayList
 * variants build an ArrayList, optionally filled from an iterator through Iterators.addAll.
 */
package app.collect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class Lists {

    static boolean equalsImpl(List thisList, Object obj) {
        // checkNotNull rejects a null list and returns it, so this line both validates the
        // argument and short-circuits when both references are the same.
        if (obj == com.google.common.base.Preconditions.checkNotNull(thisList)) return true;
        if (!(obj instanceof List)) {
            return false;
        }

        List that = (List) obj;
        int size = thisList.size();
        if (size != that.size()) {
            return false;
        }

        // Indexed access is used only when both lists are RandomAccess; if either is not, both
        // iterators are walked in step instead.
        if (thisList instanceof RandomAccess && that instanceof RandomAccess) {
            // use optimized loops if the object is a known random access list
            for (int i = 0; i < size; i++) {
                if (!base.ObjectUtils.equal(thisList.get(i), that.get(i))) {
                    return false;
                }
            }
            return true;
        } else {
            return Iterators.elementsEqual(thisList.iterator(), that.iterator());
        }
    }

    static int indexOfImpl(List thisList, Object element) {
        if (thisList instanceof RandomAccess) {
            return indexOfRandomAccess(thisList, element);
        } else {
            ListIterator<Object> it = thisList.listIterator();
            while (it.hasNext()) {
                if (base.ObjectUtils.equal(element, it.next())) {
                    // next has already moved past the match, so previousIndex is the match's
                    // position, e.g. a match on the first element gives 0.
                    return it.previousIndex();
                }
            }
            return -1;
        }
    }

    private static int indexOfRandomAccess(List list, Object element) {
        int size = list.size();
        // Null is handled separately so element.equals is never called on null; a null element
        // matches only null entries.
        if (element == null) {
            for (int i = 0; i < size; i++) {
                if (list.get(i) == null) return i;
            }
        } else {
            for (int i = 0; i < size; i++) {
                if (element.equals(list.get(i))) return i;
            }
        }
        return -1;
    }

    static int lastIndexOfImpl(List thisList, Object element) {
        if (thisList instanceof RandomAccess) {
            return lastIndexOfRandomAccess(thisList, element);
        } else {
            // The iterator starts after the last element, so the scan runs backwards and the last
            // match is found first.
            ListIterator<Object> it = thisList.listIterator(thisList.size());
            while (it.hasPrevious()) {
                if (base.ObjectUtils.equal(element, it.previous())) {
                    // After previous, nextIndex points at the element just returned; a match at
                    // the front gives 0.
                    return it.nextIndex();
                }
            }
            return -1;
        }
    }

    private static int lastIndexOfRandomAccess(List list, Object element) {
        if (element == null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i) == null) return i;
            }
        } else {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (element.equals(list.get(i))) return i;
            }
        }
        return -1;
    }

    public static ArrayList newArrayList() {
        return new ArrayList();
    }

    public static <E> ArrayList<E> newArrayList(Iterator<? extends E> elements) {
        ArrayList<E> result = newArrayList();
        Iterators.addAll(result, elements);
        return result;
    }

}
