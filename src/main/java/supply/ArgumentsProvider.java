package supply;

/**
 * Supplies the default arguments of an action when none can be read from its JSON.
 */
public interface ArgumentsProvider<T> {
    T get();
}
