/*
 * Hashes a string to the decimal text of its hashCode; for example, "a" gives "97". A null input
 * throws NullPointerException.
 */
package app.hashing;

public class HashCodeStringHasher implements StringHasher {
    @Override
    public String hash(String value) {
        return String.valueOf(value.hashCode());
    }
}
