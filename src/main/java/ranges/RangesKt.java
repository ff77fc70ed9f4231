/*
 * Max and min for ints and longs, clamping of an int into bounds, and builders for descending and
 * end-exclusive int ranges.
 */
package ranges;

public class RangesKt extends RangesKtBase {
   public static final int maxOf(int a, int b) {
      return a >= b ? a : b;
   }

   public static final long maxOf(long a, long b) {
      return a >= b ? a : b;
   }

   public static final int minOf(int a, int b) {
      return a <= b ? a : b;
   }

   public static final long minOf(long a, long b) {
      return a <= b ? a : b;
   }

   public static final int coerceIn(int value, int minimumValue, int maximumValue) {
      if (minimumValue > maximumValue) {
         throw new IllegalArgumentException(
            "Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + "."
         );
      } else {
         // For example, coerceIn(15, 0, 10) gives 10 and coerceIn(-3, 0, 10) gives 0; equal bounds
         // are allowed.
         return value < minimumValue ? minimumValue : (value > maximumValue ? maximumValue : value);
      }
   }

   public static final IntProgression downTo(int from, int to) {
      // Passes step -1 to build a descending progression from from to to.
      return IntProgression.Companion.fromClosedRange(from, to, -1);
   }

   public static final IntRange until(int from, int to) {
      // For example, until(0, 3) gives 0..2. When to is Integer.MIN_VALUE, to - 1 would overflow,
      // so EMPTY is returned instead.
      return to <= Integer.MIN_VALUE ? IntRange.Companion.getEmpty() : new IntRange(from, to - 1);
   }
}
