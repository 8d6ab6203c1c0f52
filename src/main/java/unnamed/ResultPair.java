/*
 * Immutable pair holding a primary and a secondary value, both stored as given and possibly null.
 */
package unnamed;

public final class ResultPair {
   public final FirstValue primary;
   public final SecondValue secondary;

   public ResultPair(FirstValue primary, SecondValue secondary) {
      this.primary = primary;
      this.secondary = secondary;
   }
}
