/*
 * Abstract collection whose size() is final and returns count(), so subclasses supply their size
 * only through count().
 */
package util.collections;

import java.util.AbstractCollection;
import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class SizedCollection
    extends AbstractCollection
    implements Collection, KMappedMarker {

  protected SizedCollection() {}

  @Override
  public final int size() {
    return count();
  }

  public abstract int count();
}
