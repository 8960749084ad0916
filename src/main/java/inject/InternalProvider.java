/*
 * Provider type used across this injection package, adding nothing to javax.inject.Provider.
 */
package inject;

public interface InternalProvider<T> extends javax.inject.Provider<T> {
}
