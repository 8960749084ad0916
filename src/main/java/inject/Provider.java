/*
 * Marker subtype of InternalProvider that the factories here implement.
 */
package inject;

public interface Provider<T> extends InternalProvider<T> {
}
