/*
 * Pairs an int array with the time it was enqueued. The array is kept by reference, so later
 * changes to it show through.
 */
package unnamed;

public final class TimedIntArray {
   public final long timestamp;
   public final int[] values;

   public TimedIntArray(long enqueueTime, int[] data) {
      this.timestamp = enqueueTime;
      this.values = data;
   }
}
