/*
 * Tests of the integer range helpers: until, downTo, coerceIn, maxOf and minOf on RangesKt, and
 * the equality, hash, emptiness and stepping of IntRange and IntProgression. values() turns a
 * progression into a list, so whole sequences can be compared with one assertion.
 */
package ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RangesTest {
    /**
     * The for-each loop uses the progression's iterator, so this checks what iteration yields, not
     * just the bounds.
     */
    private static List<Integer> values(IntProgression progression) {
        List<Integer> list = new ArrayList<>();
        for (int value : progression) {
            list.add(value);
        }
        return list;
    }

    @Test
    public void untilExcludesEnd() {
        assertEquals(Arrays.asList(0, 1, 2), values(RangesKt.until(0, 3)));
        assertTrue(RangesKt.until(3, 3).isEmpty());
        // Nothing is below Integer.MIN_VALUE, so the range is empty instead of wrapping around
        // into a huge range.
        assertTrue(RangesKt.until(0, Integer.MIN_VALUE).isEmpty());
    }

    @Test
    public void downToCountsDownInclusively() {
        assertEquals(Arrays.asList(3, 2, 1), values(RangesKt.downTo(3, 1)));
        assertTrue(RangesKt.downTo(1, 3).isEmpty());
        // Besides isEmpty, iterating the reversed bounds must yield no values at all.
        assertEquals(Arrays.asList(), values(RangesKt.downTo(1, 3)));
    }

    @Test
    public void coerceInClampsAndRejectsEmptyRange() {
        assertEquals(10, RangesKt.coerceIn(15, 0, 10));
        assertEquals(0, RangesKt.coerceIn(-3, 0, 10));
        assertEquals(5, RangesKt.coerceIn(5, 0, 10));
        // A range whose minimum is above its maximum is rejected rather than clamped.
        assertThrows(IllegalArgumentException.class, () -> RangesKt.coerceIn(5, 10, 0));
    }

    @Test
    public void maxOfAndMinOf() {
        assertEquals(7, RangesKt.maxOf(3, 7));
        assertEquals(3, RangesKt.minOf(3, 7));
        assertEquals(7L, RangesKt.maxOf(7L, 3L));
        assertEquals(3L, RangesKt.minOf(7L, 3L));
    }

    @Test
    public void rangeEqualityHashAndEmptiness() {
        assertEquals(new IntRange(2, 5), new IntRange(2, 5));
        assertNotEquals(new IntRange(2, 5), new IntRange(2, 6));
        // All empty ranges are equal, whatever their bounds.
        assertEquals(new IntRange(1, 0), new IntRange(5, 3));
        // 67 is 31 * 2 + 5, from the first and last values; an empty range hashes to -1.
        assertEquals(67, new IntRange(2, 5).hashCode());
        assertEquals(-1, new IntRange(5, 3).hashCode());
        assertFalse(new IntRange(2, 2).isEmpty());
        assertTrue(new IntRange(3, 2).isEmpty());
        assertEquals("2..5", new IntRange(2, 5).toString());
    }

    @Test
    public void steppedProgressionEndsOnLastReachedValue() {
        IntProgression up = IntProgression.Companion.fromClosedRange(0, 10, 3);
        assertEquals(Arrays.asList(0, 3, 6, 9), values(up));
        assertEquals(9, up.getEnd());
        // From 10 in steps of -4 the values are 10, 6 and 2; the next, -2, is below 1, so the end
        // becomes 2.
        IntProgression down = IntProgression.Companion.fromClosedRange(10, 1, -4);
        assertEquals(Arrays.asList(10, 6, 2), values(down));
        assertEquals(2, down.getEnd());
        // Stepping by 2 from MIN_VALUE reaches only even numbers, and MAX_VALUE is odd, so the
        // last value is MAX_VALUE - 1 and no overflow occurs.
        assertEquals(Integer.MAX_VALUE - 1,
                IntProgression.Companion.fromClosedRange(Integer.MIN_VALUE, Integer.MAX_VALUE, 2).getEnd());
    }

    @Test
    public void zeroStepIsRejected() {
        assertThrows(IllegalArgumentException.class, () -> IntProgression.Companion.fromClosedRange(0, 5, 0));
    }
}
