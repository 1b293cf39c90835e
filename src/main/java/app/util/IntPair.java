/*
 * Immutable holder of two ints, read back through getFirst and getSecond.
 */
package app.util;

final class IntPair {
    private final int first;
    private final int second;

    public IntPair(int x, int y) {
        first = x;
        second = y;
    }

    public final int getSecond() {
        return second;
    }

    public final int getFirst() {
        return first;
    }
}
