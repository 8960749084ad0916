/*
 * Sequence that can also produce a Sequence limited by a count.
 */
package app.flow;

public interface IndexedSequence extends Sequence {
    Sequence take(int count);
}
