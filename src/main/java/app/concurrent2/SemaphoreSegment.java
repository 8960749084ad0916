/*
 * A coroutine segment that keeps one atomic cell per slot, with the slot count taken from
 * Clock.segmentSize(). Cancelling a waiter stores a marker in its cell and then reports the slot
 * as cleaned to the base Segment.
 */
package app.concurrent2;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.SegmentOrClosed;
import kotlinx.coroutines.internal.Segment;

import java.util.concurrent.atomic.AtomicReferenceArray;

final class SemaphoreSegment extends Segment {
    private final AtomicReferenceArray cells;

    public SemaphoreSegment(long id, SemaphoreSegment previous, int state) {
        super(id, previous, state);
        // The array length and getSize both come from Clock.segmentSize(), so they must stay equal
        // for indexes passed to onCancellation to be in range.
        this.cells = new AtomicReferenceArray(Clock.segmentSize());
    }

    @Override
    public int getSize() {
        return Clock.segmentSize();
    }

    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {
        SegmentOrClosed marker = Clock.cancelledMarker();
        // The marker is written before onSlotCleaned, so the cell is already marked when the base
        // class counts it as cleaned.
        this.getCells().set(index, marker);
        this.onSlotCleaned();
    }

    public String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + this.hashCode() + "]";
    }

    public final AtomicReferenceArray getCells() {
        return this.cells;
    }
}
