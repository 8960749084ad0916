/*
 * Declares a single operation that maps a string to a hash string.
 */
package app.hashing;

public interface StringHasher {
    String hash(String value);
}
