/*
 * Maps any integer into a ring of fixed size, tests membership in a window that may wrap past the
 * end, and lists consecutive ring indices. Each method relies on wrap, so a size of zero makes
 * every call throw ArithmeticException.
 */
package app.ring;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CircularIndex {
    private final int size;

    public CircularIndex(int size) {
        this.size = size;
    }

    /**
     * Java's % keeps the sign of the dividend, so a negative remainder is shifted up by size; e.g.
     * size 5, value -7 gives -2, which becomes 3.
     */
    public final int wrap(int value) {
        int mod = value % size;
        Integer proposal = mod;
        if (proposal < 0) {
            proposal = null;
        }
        if (proposal != null) {
            return proposal;
        }
        return mod + size;
    }

    public final int getSize() {
        return size;
    }

    public final boolean isWithinWindow(int head, int index, int windowSize) {
        // Both ends are inclusive; e.g. size 10, head 8, window 4 gives tail wrap(12) = 2.
        int tail = wrap(head + windowSize);
        if (head < tail) {
            return head <= index && index <= tail;
        }
        // Used when the window wraps (head >= tail): in the example above, index 9 passes the
        // first clause and index 1 passes the second.
        return (head <= index && index <= size) || (index >= 0 && index <= tail);
    }

    /**
     * Returns length wrapped indices starting at start; e.g. size 5, start 3, length 4 gives [3,
     * 4, 0, 1], and a length of zero or less gives an empty list.
     */
    public final List indicesFrom(int start, int length) {
        Iterable range = RangesKt.until(0, length);
        ArrayList result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator iterator = range.iterator();
        while (iterator.hasNext()) {
            int offset = ((IntIterator) iterator).nextInt();
            result.add(wrap(offset + start));
        }
        return result;
    }
}
