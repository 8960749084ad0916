/*
 * Source of elements that hands out an Iterator over them.
 */
package app.flow;

import java.util.Iterator;

public interface Sequence {
    Iterator iterator();
}
