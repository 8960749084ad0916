/*
 * Pairs a value with a hash captured earlier, so a later check can detect whether the value was
 * changed in place.
 */
package app.datastore2;

final class ValueHashGuard extends GuardBase {
    private final Object value;
    private final int valueHash;

    public ValueHashGuard(Object value, int valueHash) {
        super(null);
        this.value = value;
        this.valueHash = valueHash;
    }

    public final void verifyUnmutated() {
        boolean expected = false;
        Object current = this.value;
        // A null value counts as hash 0, so a guard built with null and 0 passes. A mutation that
        // leaves hashCode unchanged is not detected.
        int currentHash = current != null ? current.hashCode() : 0;
        if (currentHash == this.valueHash) {
            expected = true;
        }
        if (!expected) {
            throw new IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.".toString());
        }
    }

    public final Object getValue() {
        return this.value;
    }
}
