/*
 * A closed range of ints with step 1 that is empty when start is greater than end. All empty
 * ranges compare equal and share the hash -1, and EMPTY is 1..0.
 */
package ranges;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IntRange extends IntProgression {
   public static final IntRange.Companion Companion = new IntRange.Companion(null);
   public static final IntRange EMPTY = new IntRange(1, 0);

   public static final IntRange getEmpty() {
      return EMPTY;
   }

   @Override
   public boolean equals(Object other) {
      if (other instanceof IntRange) {
         // Two empty ranges are equal whatever their bounds; for example, 5..1 equals 1..0.
         if (!this.isEmpty() || !((IntRange)other).isEmpty()) {
            if (this.getStart() != ((IntRange)other).getStart() || this.getEnd() != ((IntRange)other).getEnd()) {
               return false;
            }
         }
         return true;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // For a non-empty range the hash is start * 31 + end; for example, 2..5 gives 67.
      return this.isEmpty() ? -1 : this.getStart() * 31 + this.getEnd();
   }

   @Override
   public boolean isEmpty() {
      return this.getStart() > this.getEnd();
   }

   public Integer getLast() {
      return this.getEnd();
   }

   public Integer getFirst() {
      return this.getStart();
   }

   @Override
   public String toString() {
      return this.getStart() + ".." + this.getEnd();
   }

   public IntRange(int start, int end) {
      super(start, end, 1);
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final IntRange getEmpty() {
         return IntRange.getEmpty();
      }
   }
}
