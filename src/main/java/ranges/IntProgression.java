package ranges;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The values start, start + step, ... up to end inclusive. end is stored aligned to the last
 * value actually reached, because IntProgressionIterator stops only when a value equals end.
 */
public class IntProgression implements Iterable<Integer> {
    public static final IntProgression.Companion Companion = new IntProgression.Companion(null);
    private final int start;
    private final int end;
    private final int step;

    public IntProgression(int start, int end, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.start = start;
        this.step = step;
        this.end = lastElement(start, end, step);
    }

    /**
     * The last value reached from start in whole steps without passing end, e.g. 0, 10, 3 gives 9
     * and 10, 1, -4 gives 2. An empty progression keeps its end. Works in long so the span
     * end - start cannot overflow.
     */
    private static int lastElement(int start, int end, int step) {
        if (step > 0) {
            return start > end ? end : (int)(end - Math.floorMod((long)end - start, (long)step));
        } else {
            return start < end ? end : (int)(end + Math.floorMod((long)start - end, -(long)step));
        }
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }

    public int getStep() {
        return this.step;
    }

    public boolean isEmpty() {
        return this.step > 0 ? this.start > this.end : this.start < this.end;
    }

    @Override
    public IntIterator iterator() {
        return new IntProgressionIterator(this.start, this.end, this.step);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final IntProgression fromClosedRange(int rangeStart, int rangeEnd, int step) {
            return new IntProgression(rangeStart, rangeEnd, step);
        }
    }
}
