/*
 * Yields start, start + step, and so on, up to end inclusive, and reports no elements when the
 * step points away from end. nextInt stops only when a value equals end exactly, so end must be
 * reachable from start in steps.
 */
package ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
   public final int step;
   public final int end;
   public boolean hasMore;
   public int next;

   public IntProgressionIterator(int start, int end, int step) {
      this.step = step;
      this.end = end;

      boolean hasMore = true;
      if (step > 0) {
         if (start > end) {
            hasMore = false;
         }
      } else if (start < end) {
         hasMore = false;
      }

      this.hasMore = hasMore;
      // An empty iterator parks next at end, so nextInt hits end with hasMore false and throws
      // NoSuchElementException; for example, (1, 0, 1).
      this.next = this.hasMore ? start : end;
   }

   @Override
   public int nextInt() {
      final int value = this.next;

      if (value == this.end) {
         if (!this.hasMore) {
            throw new NoSuchElementException();
         } else {
            this.hasMore = false;
         }
      } else {
         this.next = this.step + value;
      }

      return value;
   }

   @Override
   public boolean hasNext() {
      return this.hasMore;
   }
}
